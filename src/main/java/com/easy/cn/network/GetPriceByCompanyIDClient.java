/*
 * Builds the getPriceByCompanyID call and parses its reply with the same layout as
 * GetPriceByAddressIDClient. The constructor puts the company ID and key into the inherited
 * paremeters map. results fills one PriceEntity with the response header, then builds price rows
 * from respResult and notes from the note array.
 */
package com.easy.cn.network;

import com.easy.cn.entity.NoteEntity;
import com.easy.cn.entity.PriceEntity;
import com.fenvidor.network.result.BaseResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPriceByCompanyIDClient extends ChauffeurBaseRequest<PriceEntity> {
    public GetPriceByCompanyIDClient(String companyID,String strKey){
        //CompanyID
        paremeters.put("companyID",companyID);
        //strKey
        paremeters.put("strKey",strKey);
    }

    @Override
    public String getFunctionName() {
        return "getPriceByCompanyID";
    }

    @Override
    public BaseResultEntity<PriceEntity> results(String jsonString) {
        // The returned object is always this one instance, never null, whether parsing succeeds or
        // fails. On failure it carries whatever header fields were read before the error.
        PriceEntity entity = new PriceEntity();
        List<PriceEntity> priceList = new ArrayList<PriceEntity>();
        List<NoteEntity> noteList = new ArrayList<NoteEntity>();
        try {
            JSONObject jo = new JSONObject(jsonString);
            entity.setVersion(jo.getString("version"));
            entity.setCharset(jo.getString("charset"));
            entity.setRespCode(jo.getString("respCode"));
            entity.setRespMessage(jo.getString("respMessage"));
            entity.setSumCount(jo.getString("sumCount"));
            entity.setCurCount(jo.getString("curCount"));
            entity.setSign(jo.getString("sign"));
            JSONArray sonJa = jo.getJSONArray("respResult");
            // An empty respResult array skips the loop and still attaches an empty price list,
            // because setRespResult comes after both loops.
            if(sonJa.length()>0){
                PriceEntity priceEntity;
                JSONObject sonJo;
                for(int i=0;i<sonJa.length();i++){
                    sonJo = sonJa.getJSONObject(i);
                    priceEntity = new PriceEntity();
                    // PriceName goes into datePart and Price into startPrice. For example, a row
                    // {"PriceName":"a","Price":"10"} becomes a PriceEntity with datePart "a" and
                    // startPrice "10".
                    priceEntity.setDatePart(sonJo.getString("PriceName"));
                    priceEntity.setStartPrice(sonJo.getString("Price"));
                    priceList.add(priceEntity);
                }
            }

            // The note array is mandatory for success: if the key is absent, getJSONArray throws
            // and control jumps to the catch block.
            JSONArray sonJa2 = jo.getJSONArray("note");
            if(sonJa2.length()>0){
                JSONObject sonJo2 ;
                NoteEntity noteEntity ;
                for(int i=0;i<sonJa2.length();i++){
                    sonJo2 = sonJa2.getJSONObject(i);
                    noteEntity = new NoteEntity();
                    noteEntity.setCommPageID(sonJo2.getString("CommPageID"));
                    noteEntity.setCommPageContent(sonJo2.getString("PriceContent"));
                    noteEntity.setAddressId(sonJo2.getString("AddressId"));
                    noteList.add(noteEntity);
                }
            }
            entity.setNotes(noteList);
            entity.setRespResult(priceList);
            // The entity refers to itself as its single result, alongside the price list in
            // respResult.
            entity.setRespSingResult(entity);

        } catch (JSONException e) {
            e.printStackTrace();
            // After a failure the price list is empty, while the note list stays unset because
            // setNotes is only reached on success.
            entity.setRespResult(new ArrayList<PriceEntity>());
        }
        return entity;
    }
}
