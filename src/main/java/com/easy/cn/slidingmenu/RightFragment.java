/*
 * Right-hand sliding panel that only shows the installed app's versionName, e.g. "Builder V2.3"
 * for versionName "2.3".
 */
package com.easy.cn.slidingmenu;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerex.daijia.user.R;
import com.easy.cn.fragment.BaseFragment;

public class RightFragment extends BaseFragment {

	private View view;
	private  TextView builder_version;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.right_content_view, container, false);
		
		builder_version = (TextView) view.findViewById(R.id.builder_version);
		try {
			PackageInfo pinfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(),
							PackageManager.GET_CONFIGURATIONS);
			builder_version.setText("Builder V" + pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Falls back to a fixed "Builder V1.0" when the package lookup throws
			// NameNotFoundException, so the label is never left empty.
			builder_version.setText("Builder V1.0");
			
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
