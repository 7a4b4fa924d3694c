// Stand-in for the Samsung Galaxy Store billing backend for gdx-pay (SamsungPurchaseManager):
// never paid, see UnpaidPurchaseManager.
package samsung;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.android.UnpaidPurchaseManager;

public class SamsungPurchaseManager extends UnpaidPurchaseManager {
    public SamsungPurchaseManager(Activity activity) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_SAMSUNG;
    }
}
