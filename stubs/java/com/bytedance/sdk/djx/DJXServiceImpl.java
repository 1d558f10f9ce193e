// Stands in for the service behind DJXSdk.service() of the Pangle short-drama SDK (DJX). It serves
// the drama catalogue stubdata/dramas.json (stubs/resources; the backend stand-in reads the same
// file, so a short play's third_movie_id is a drama id here): the categories, dramas by id, dramas
// by category page by page. It also keeps which paid episodes have been unlocked, for as long as the
// process lives. Answers come on the main looper; every other call answers empty or unsupported.
package com.bytedance.sdk.djx;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.model.DJXCombo;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXOrder;
import com.bytedance.sdk.djx.model.DJXProtocol;
import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.djx.model.DJXVip;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DJXServiceImpl implements IDJXService {
    static final int ERROR_NOT_STARTED = -1;
    static final int ERROR_BAD_ARGUMENT = -2;
    static final int ERROR_UNSUPPORTED = -3;
    private static final String CATALOGUE = "stubdata/dramas.json";
    private static final String UNSUPPORTED = "not supported by the DJX stand-in";

    private static DJXServiceImpl instance;
    private List<DJXDrama> catalogue;
    private final Map<Long, Set<Integer>> unlocked = new HashMap<>();

    private DJXServiceImpl() {
    }

    static synchronized DJXServiceImpl get() {
        if (instance == null) {
            instance = new DJXServiceImpl();
        }
        return instance;
    }

    /** The catalogue as read from the data file; throws when the file is missing or malformed. */
    synchronized List<DJXDrama> catalogue() {
        if (catalogue == null) {
            List<DJXDrama> list = new ArrayList<>();
            try (InputStream in = DJXServiceImpl.class.getClassLoader().getResourceAsStream(CATALOGUE)) {
                if (in == null) {
                    throw new IllegalStateException(CATALOGUE + " is not on the classpath");
                }
                for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    DJXDrama d = new DJXDrama();
                    d.id = o.get("id").getAsLong();
                    d.title = o.get("title").getAsString();
                    d.desc = o.has("desc") ? o.get("desc").getAsString() : "";
                    d.total = o.get("total").getAsInt();
                    d.status = o.has("status") ? o.get("status").getAsInt() : 0;
                    d.coverImage = o.has("coverImage") ? o.get("coverImage").getAsString() : "";
                    if (o.has("categories")) {
                        for (JsonElement c : o.getAsJsonArray("categories")) {
                            d.categories.add(c.getAsString());
                        }
                    }
                    d.type = d.categories.isEmpty() ? "" : d.categories.get(0);
                    d.freeSet = o.has("freeSet") ? o.get("freeSet").getAsInt() : 0;
                    list.add(d);
                }
            } catch (IllegalStateException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(CATALOGUE + " unreadable: " + e, e);
            }
            catalogue = Collections.unmodifiableList(list);
        }
        return catalogue;
    }

    private DJXDrama find(long id) {
        for (DJXDrama d : catalogue()) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    /** Episodes 1..freeSet are free; others only once unlocked. */
    synchronized boolean isUnlocked(DJXDrama drama, int index) {
        DJXDrama known = find(drama.id);
        int freeSet = known != null ? known.freeSet : drama.freeSet;
        if (index <= freeSet) {
            return true;
        }
        Set<Integer> set = unlocked.get(drama.id);
        return set != null && set.contains(index);
    }

    synchronized void unlock(long dramaId, int index) {
        Set<Integer> set = unlocked.get(dramaId);
        if (set == null) {
            set = new HashSet<>();
            unlocked.put(dramaId, set);
        }
        set.add(index);
    }

    /** A fresh copy, so what a caller changes (index) stays its own. */
    private static DJXDrama copy(DJXDrama t) {
        DJXDrama d = new DJXDrama();
        d.id = t.id;
        d.title = t.title;
        d.desc = t.desc;
        d.total = t.total;
        d.status = t.status;
        d.coverImage = t.coverImage;
        d.type = t.type;
        d.categories = new ArrayList<>(t.categories);
        d.freeSet = t.freeSet;
        d.index = 1;
        return d;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void dramas(IDJXDramaCallback cb, List<DJXDrama> list, Map<String, Object> map) {
        if (cb != null) {
            post(() -> cb.onSuccess(list, map));
        }
    }

    private static void dramaError(IDJXDramaCallback cb, int code, String msg) {
        if (cb != null) {
            post(() -> cb.onError(code, msg));
        }
    }

    private static <T> void unsupported(IDJXCallback<T> cb) {
        if (cb != null) {
            post(() -> cb.onError(ERROR_UNSUPPORTED, UNSUPPORTED));
        }
    }

    private static boolean notStarted(IDJXDramaCallback cb) {
        if (DJXSdk.isStartSuccess()) {
            return false;
        }
        dramaError(cb, ERROR_NOT_STARTED, "DJXSdk has not started");
        return true;
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXDramaCallback callback) {
        if (notStarted(callback)) {
            return;
        }
        if (ids == null || ids.isEmpty()) {
            dramaError(callback, ERROR_BAD_ARGUMENT, "no drama id");
            return;
        }
        List<DJXDrama> list = new ArrayList<>();
        for (Long id : ids) {
            DJXDrama d = id == null ? null : find(id);
            if (d != null) {
                list.add(copy(d));
            }
        }
        dramas(callback, list, new HashMap<>());
    }

    @Override
    public void requestDramaCategoryList(IDJXDramaCategoryCallback callback) {
        if (!DJXSdk.isStartSuccess()) {
            if (callback != null) {
                post(() -> callback.onError(ERROR_NOT_STARTED, "DJXSdk has not started"));
            }
            return;
        }
        Set<String> categories = new LinkedHashSet<>();
        for (DJXDrama d : catalogue()) {
            categories.addAll(d.categories);
        }
        List<String> list = new ArrayList<>(categories);
        if (callback != null) {
            post(() -> callback.onSuccess(list));
        }
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, IDJXDramaCallback callback) {
        if (notStarted(callback)) {
            return;
        }
        if (category == null || page < 1 || count < 1) {
            dramaError(callback, ERROR_BAD_ARGUMENT, "category, page >= 1 and count >= 1 are needed");
            return;
        }
        List<DJXDrama> matching = new ArrayList<>();
        for (DJXDrama d : catalogue()) {
            if (d.categories.contains(category)) {
                matching.add(d);
            }
        }
        int from = Math.min((page - 1) * count, matching.size());
        int to = Math.min(from + count, matching.size());
        List<DJXDrama> list = new ArrayList<>();
        for (DJXDrama d : matching.subList(from, to)) {
            list.add(copy(d));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("total", matching.size());
        map.put("has_more", to < matching.size());
        dramas(callback, list, map);
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void login(String token, IDJXCallback<DJXUser> callback) {
        unsupported(callback);
    }

    @Override
    public void logout(IDJXCallback<DJXUser> callback) {
        unsupported(callback);
    }

    @Override
    public void requestAllDrama(int page, int count, boolean order, IDJXDramaCallback callback) {
        dramaError(callback, ERROR_UNSUPPORTED, UNSUPPORTED);
    }

    @Override
    public void requestAllDramaByRecommend(int page, int count, IDJXDramaCallback callback) {
        dramaError(callback, ERROR_UNSUPPORTED, UNSUPPORTED);
    }

    @Override
    public void searchDrama(String query, boolean isFuzzy, int page, int count, IDJXDramaCallback callback) {
        dramaError(callback, ERROR_UNSUPPORTED, UNSUPPORTED);
    }

    /** The stand-in keeps no viewing history of its own (the app's server does). */
    @Override
    public void getDramaHistory(int page, int count, IDJXDramaCallback callback) {
        dramas(callback, new ArrayList<>(), new HashMap<>());
    }

    @Override
    public void clearDramaHistory(IDJXDramaCallback callback) {
        dramas(callback, new ArrayList<>(), new HashMap<>());
    }

    @Override
    public void getFavorList(int page, int count, IDJXDramaCallback callback) {
        dramas(callback, new ArrayList<>(), new HashMap<>());
    }

    @Override
    public void favorDrama(long id, boolean favor, IDJXCallback<Object> callback) {
        unsupported(callback);
    }

    @Override
    public void likeEpisode(long id, int index, boolean like, IDJXCallback<Object> callback) {
        unsupported(callback);
    }

    @Override
    public void getEpisodesStatus(long id, int freeSet, IDJXCallback<List<DJXEpisodeStatus>> callback) {
        unsupported(callback);
    }

    @Override
    public void verifyDramaParams(int freeSet, int lockSet, int total, IDJXDramaParamsCallback callback) {
        if (callback != null) {
            post(() -> callback.onError(ERROR_UNSUPPORTED, UNSUPPORTED));
        }
    }

    @Override
    public void uploadDramaHomeLog(DJXDramaLog log) {
    }

    @Override
    public void queryPayVips(IDJXCallback<DJXVip> callback) {
        unsupported(callback);
    }

    @Override
    public void getCombos(String vipId, int type, IDJXCallback<List<DJXCombo>> callback) {
        unsupported(callback);
    }

    @Override
    public void pay(String comboId, IDJXCallback<DJXOrder> callback) {
        unsupported(callback);
    }

    @Override
    public void queryPayOrders(int page, IDJXCallback<List<DJXOrder>> callback) {
        unsupported(callback);
    }

    @Override
    public void queryPayDramas(int page, IDJXCallback<List<DJXDrama>> callback) {
        unsupported(callback);
    }

    @Override
    public void getPayProtocol(IDJXCallback<List<DJXProtocol>> callback) {
        unsupported(callback);
    }

    @Override
    public void signedPayProtocol(List<String> protocolIds, IDJXCallback<Boolean> callback) {
        unsupported(callback);
    }

    /** Unsupported: null. */
    @Override
    public String getSignString(String nonce, String secureKey, long time, Map<String, String> params) {
        return null;
    }
}
