package com.galraro.xinke.newactivity.fragment;

import static com.galraro.xinke.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.fragment.app.FragmentActivity;

import com.galraro.xinke.TestSupport;
import com.galraro.xinke.bean.DKResponseDataBaseBean;
import com.galraro.xinke.netword.RetrofitManager;
import com.galraro.xinke.newactivity.bean.StoreBean;
import com.galraro.xinke.newactivity.bean.StoreEntity;
import com.galraro.xinke.newactivity.bean.StoreInfo;
import com.galraro.xinke.newactivity.util.Sign;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The store tab's e-commerce search: a signed page request, and a refused wrong signature. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StoreFragmentTest {

    /** The store tab asks for page 1 of 20 and gets that page of the server's 5 products. */
    @Test
    public void storeGetsThePageItAskedFor() {
        BackendServer server = TestSupport.server();
        JsonObject before = server.lastProductSearch();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StoreFragment()).commitNow();
        waitFor("product search", () -> server.lastProductSearch() != before);
        JsonObject answer = server.lastProductSearch();
        assertEquals("0", answer.get("code").getAsString());
        JsonObject data = answer.getAsJsonObject("data");
        assertEquals(1, data.get("page").getAsInt());
        assertEquals(20, data.get("page_size").getAsInt());
        assertEquals(5, data.get("total").getAsInt());
        assertEquals(5, data.getAsJsonArray("products").size());
    }

    /** Signed as Sign.getSign signs, page 2 of 2 is products 3 and 4; a tampered sign is refused. */
    @Test
    public void wrongSignIsRefused() {
        BackendServer server = TestSupport.server();
        StoreBean bean = new StoreBean();
        bean.setPage(2);
        bean.setPage_size(2);
        StoreEntity entity = new StoreEntity();
        entity.setTimestamp(System.currentTimeMillis() / 1000);
        entity.setReq_id("req-2");
        entity.setData(new Gson().toJson(bean));
        entity.setSign(Sign.getSign(entity));
        assertEquals("0", search(entity).getCode());
        JsonObject data = server.lastProductSearch().getAsJsonObject("data");
        assertEquals(2, data.get("page").getAsInt());
        assertEquals(2, data.getAsJsonArray("products").size());
        assertEquals(2003, data.getAsJsonArray("products").get(0).getAsJsonObject().get("product_id").getAsInt());

        String sign = Sign.getSign(entity);
        entity.setSign((sign.charAt(0) == '0' ? "1" : "0") + sign.substring(1));
        DKResponseDataBaseBean<StoreInfo> refused = search(entity);
        assertNotEquals("0", refused.getCode());
        assertEquals("签名校验失败", refused.getDesc());
    }

    private static DKResponseDataBaseBean<StoreInfo> search(StoreEntity entity) {
        Object[] answer = new Object[1];
        RetrofitManager.getInstanceDK().getApiService().dkSearch(entity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(a -> answer[0] = a);
        waitFor("dkSearch", () -> answer[0] != null);
        @SuppressWarnings("unchecked")
        DKResponseDataBaseBean<StoreInfo> bean = (DKResponseDataBaseBean<StoreInfo>) answer[0];
        return bean;
    }
}
