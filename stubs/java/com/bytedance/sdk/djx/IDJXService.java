// Stands in for com.bytedance.sdk.djx.IDJXService of the Pangle short-drama SDK (DJX), in the
// older callback style the app is written against (onError(int, String)). Its methods are exactly
// the ones the app's newactivity/util/EmptyDJXService implements.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXCombo;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXOrder;
import com.bytedance.sdk.djx.model.DJXProtocol;
import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.djx.model.DJXVip;

import java.util.List;
import java.util.Map;

public interface IDJXService {
    boolean isLogin();

    void login(String token, IDJXCallback<DJXUser> callback);

    void logout(IDJXCallback<DJXUser> callback);

    void requestDrama(List<Long> ids, IDJXDramaCallback callback);

    void requestDramaCategoryList(IDJXDramaCategoryCallback callback);

    /** page is 1-based. */
    void requestDramaByCategory(String category, int page, int count, IDJXDramaCallback callback);

    void requestAllDrama(int page, int count, boolean order, IDJXDramaCallback callback);

    void requestAllDramaByRecommend(int page, int count, IDJXDramaCallback callback);

    void searchDrama(String query, boolean isFuzzy, int page, int count, IDJXDramaCallback callback);

    void getDramaHistory(int page, int count, IDJXDramaCallback callback);

    void clearDramaHistory(IDJXDramaCallback callback);

    void getFavorList(int page, int count, IDJXDramaCallback callback);

    void favorDrama(long id, boolean favor, IDJXCallback<Object> callback);

    void likeEpisode(long id, int index, boolean like, IDJXCallback<Object> callback);

    void getEpisodesStatus(long id, int freeSet, IDJXCallback<List<DJXEpisodeStatus>> callback);

    void verifyDramaParams(int freeSet, int lockSet, int total, IDJXDramaParamsCallback callback);

    void uploadDramaHomeLog(DJXDramaLog log);

    void queryPayVips(IDJXCallback<DJXVip> callback);

    void getCombos(String vipId, int type, IDJXCallback<List<DJXCombo>> callback);

    void pay(String comboId, IDJXCallback<DJXOrder> callback);

    void queryPayOrders(int page, IDJXCallback<List<DJXOrder>> callback);

    void queryPayDramas(int page, IDJXCallback<List<DJXDrama>> callback);

    void getPayProtocol(IDJXCallback<List<DJXProtocol>> callback);

    void signedPayProtocol(List<String> protocolIds, IDJXCallback<Boolean> callback);

    String getSignString(String nonce, String secureKey, long time, Map<String, String> params);

    interface IDJXCallback<T> {
        void onSuccess(T data);

        void onError(int code, String msg);
    }

    interface IDJXDramaCallback {
        void onSuccess(List<? extends DJXDrama> list, Map<String, Object> map);

        void onError(int code, String msg);
    }

    interface IDJXDramaCategoryCallback {
        void onSuccess(List<String> list);

        void onError(int code, String msg);
    }

    interface IDJXDramaParamsCallback {
        void onSuccess();

        void onError(int code, String msg);
    }
}
