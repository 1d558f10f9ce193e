/*
 * Implements IDJXService so that nothing happens: isLogin reports false, every request, favourite,
 * payment and logging method ignores its arguments and returns without invoking its callback, and
 * getSignString returns null. A caller that waits for a callback from this service therefore never
 * hears back.
 */
package com.galraro.xinke.newactivity.util;

import com.bytedance.sdk.djx.DJXDramaLog;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXCombo;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXOrder;
import com.bytedance.sdk.djx.model.DJXProtocol;
import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.djx.model.DJXVip;

import java.util.List;
import java.util.Map;

public class EmptyDJXService implements IDJXService {
    @Override
    public boolean isLogin() {
        // Always reports a logged-out user, whatever has been called before.
        return false;
    }

    @Override
    public void login(String s, IDJXCallback<DJXUser> callback) {

    }

    @Override
    public void logout(IDJXCallback<DJXUser> callback) {

    }

    @Override
    public void requestDrama(List<Long> list, IDJXDramaCallback callback) {

    }

    @Override
    public void requestDramaCategoryList(IDJXDramaCategoryCallback callback) {

    }

    @Override
    public void requestDramaByCategory(String s, int i, int i1, IDJXDramaCallback callback) {

    }

    @Override
    public void requestAllDrama(int i, int i1, boolean b, IDJXDramaCallback callback) {

    }

    @Override
    public void requestAllDramaByRecommend(int i, int i1, IDJXDramaCallback callback) {

    }

    @Override
    public void searchDrama(String s, boolean b, int i, int i1, IDJXDramaCallback callback) {

    }

    @Override
    public void getDramaHistory(int i, int i1, IDJXDramaCallback callback) {

    }

    @Override
    public void clearDramaHistory(IDJXDramaCallback callback) {

    }

    @Override
    public void getFavorList(int i, int i1, IDJXDramaCallback callback) {

    }

    @Override
    public void favorDrama(long l, boolean b, IDJXCallback<Object> callback) {

    }

    @Override
    public void likeEpisode(long l, int i, boolean b, IDJXCallback<Object> callback) {

    }

    @Override
    public void getEpisodesStatus(long l, int i, IDJXCallback<List<DJXEpisodeStatus>> callback) {

    }

    @Override
    public void verifyDramaParams(int i, int i1, int i2, IDJXDramaParamsCallback callback) {

    }

    @Override
    public void uploadDramaHomeLog(DJXDramaLog dramaLog) {

    }

    @Override
    public void queryPayVips(IDJXCallback<DJXVip> callback) {

    }

    @Override
    public void getCombos(String s, int i, IDJXCallback<List<DJXCombo>> callback) {

    }

    @Override
    public void pay(String s, IDJXCallback<DJXOrder> callback) {

    }

    @Override
    public void queryPayOrders(int i, IDJXCallback<List<DJXOrder>> callback) {

    }

    @Override
    public void queryPayDramas(int i, IDJXCallback<List<DJXDrama>> callback) {

    }

    @Override
    public void getPayProtocol(IDJXCallback<List<DJXProtocol>> callback) {

    }

    @Override
    public void signedPayProtocol(List<String> list, IDJXCallback<Boolean> callback) {

    }

    @Override
    public String getSignString(String s, String s1, long l, Map<String, String> map) {
        return null;
    }

}
