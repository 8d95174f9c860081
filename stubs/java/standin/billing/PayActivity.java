package standin.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the pay screens of the Alipay and UnionPay billing services, which are outside
 * billing providers and are not rebuilt here. Nothing is paid: started for result, it answers at
 * once with the extra "pay_result" = "fail" (unpaid) and finishes. Only a test may set
 * {@link #answer} (e.g. to "success"); it holds for the next payment only.
 */
public class PayActivity extends Activity {

	/** Set only by tests. */
	public static String answer = "fail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike UnionPay, which may answer "cancel", this stub sends only answer's value.
		setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
		answer = "fail";
		finish();
	}
}
