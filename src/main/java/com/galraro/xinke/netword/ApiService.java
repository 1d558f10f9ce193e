/*
 * Each method is a Retrofit declaration whose Observable sends its request when subscribed and
 * emits the parsed envelope. A new subscription sends a new request. Callers choose the threads
 * with subscribeOn and observeOn, as DramaDetailActivity does. The app-server calls return
 * ResponseDataBaseBean with their own data type, and only dkSearch uses the other envelope. Paths
 * are constants of URL, and the host comes from whichever RetrofitManager created the service.
 */
package com.galraro.xinke.netword;

import com.galraro.xinke.bean.DKResponseDataBaseBean;
import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.newactivity.bean.CateGoryBean;
import com.galraro.xinke.newactivity.bean.EcpmInfo;
import com.galraro.xinke.newactivity.bean.FuLiListBean;
import com.galraro.xinke.newactivity.bean.GoldLogBean;
import com.galraro.xinke.newactivity.bean.GuangGaoBean;
import com.galraro.xinke.newactivity.bean.HeZuoBean;
import com.galraro.xinke.newactivity.bean.LoginReserveEntity;
import com.galraro.xinke.newactivity.bean.NewLoginBean;
import com.galraro.xinke.newactivity.bean.PromoBean;
import com.galraro.xinke.newactivity.bean.SendEcpmBean;
import com.galraro.xinke.newactivity.bean.SendMessageBean;
import com.galraro.xinke.newactivity.bean.SendMessageReserveEntity;
import com.galraro.xinke.newactivity.bean.ShortPlayDetailBean;
import com.galraro.xinke.newactivity.bean.ShortPlayListBean;
import com.galraro.xinke.newactivity.bean.ShowAdEntity;
import com.galraro.xinke.newactivity.bean.SignConfigBean;
import com.galraro.xinke.newactivity.bean.StoreEntity;
import com.galraro.xinke.newactivity.bean.StoreInfo;
import com.galraro.xinke.newactivity.bean.SysConfigBean;
import com.galraro.xinke.newactivity.bean.TableBean;
import com.galraro.xinke.newactivity.bean.WithdrawConfigBean;
import com.galraro.xinke.newactivity.bean.WithdrawLogBean;
import com.galraro.xinke.utils.URL;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's calls, one per URL path. Simple arguments go as query parameters, entity
 * bodies as JSON; the token header is added by RetrofitManager.
 */
public interface ApiService {

    @GET(URL.GET_SYS_CONFIG)
    Observable<ResponseDataBaseBean<SysConfigBean>> getsysConfig();

    /**
     * DramaDetailActivity waits for this answer, handled by ShowAdObserver, before it builds the
     * drama widget.
     */
    @GET(URL.GET_SHOWAD)
    Observable<ResponseDataBaseBean<ShowAdEntity>> getShowAd();

    /**
     * The token goes in the query here and, through RetrofitManager, in the header as well.
     */
    @GET(URL.GET_USER)
    Observable<ResponseDataBaseBean<NewLoginBean>> getUserInfo(@Query("token") String token);

    /**
     * DramaDetailActivity asks for type "4", the rewarded placement, with c set to
     * Const.GuanggaoweiC.
     */
    @GET(URL.GET_GUANGGAOWEI)
    Observable<ResponseDataBaseBean<GuangGaoBean>> getguanggaowei(@Query("type") String type, @Query("c") String c);

    @GET(URL.GET_XINREN)
    Observable<ResponseDataBaseBean<String>> getXinRen();

    /**
     * The body is written as JSON by the Gson converter.
     */
    @POST(URL.ECPM)
    Observable<ResponseDataBaseBean<EcpmInfo>> postEcpm(@Body SendEcpmBean body);

    @GET(URL.GET_TABLE)
    Observable<ResponseDataBaseBean<ArrayList<TableBean>>> getTable();

    @POST(URL.SENDMESSAGE)
    Observable<ResponseDataBaseBean<SendMessageBean>> sendMessage(@Body SendMessageReserveEntity body);

    /**
     * The login entity goes as a JSON body, unlike the WeChat login below, which uses query
     * parameters.
     */
    @POST(URL.LOGIN)
    Observable<ResponseDataBaseBean<NewLoginBean>> login(@Body LoginReserveEntity body);

    @GET(URL.GET_WXLOGIN)
    Observable<ResponseDataBaseBean<NewLoginBean>> getWxLogin(@Query("code") String code, @Query("invite_code") String inviteCode);

    @GET(URL.GET_APPHEZUO)
    Observable<ResponseDataBaseBean<ArrayList<HeZuoBean>>> getAppHeZuo();

    @GET(URL.GET_ACTIVITY)
    Observable<ResponseDataBaseBean<ArrayList<FuLiListBean>>> getActivity();

    /**
     * The page is passed as a string, e.g. "1". History, hot list, search and category list all
     * answer with ShortPlayListBean, so one list shape serves them all.
     */
    @GET(URL.GET_HISTORY)
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getHistory(@Query("page") String page);

    /**
     * Takes no argument; only the token header goes along.
     */
    @GET(URL.DELHISTORY)
    Observable<ResponseDataBaseBean<String>> delHistory();

    @GET(URL.GET_CATEGORY)
    Observable<ResponseDataBaseBean<ArrayList<CateGoryBean>>> getcategory();

    @GET(URL.GET_HOTLIST)
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getHotlist(@Query("page") String page);

    @GET(URL.GET_SEARCH)
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getSearch(@Query("keyword") String keyword, @Query("page") String page);

    @GET(URL.GET_SHORTPLAYLIST)
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getshortplaylist(@Query("page") String page, @Query("category_id") String categoryId);

    /**
     * DramaDetailActivity calls this only when its "id" extra is non-empty.
     */
    @GET(URL.GET_DETAIL)
    Observable<ResponseDataBaseBean<ShortPlayDetailBean>> getDetail(@Query("id") String id);

    /**
     * DramaDetailActivity treats code 1 as the play count being spent and shows the message of any
     * other code as a toast.
     */
    @GET(URL.SHORTPLAYUNLOCK)
    Observable<ResponseDataBaseBean<String>> shortplayUnlock(@Query("id") String id);

    @GET(URL.GET_SIGNCONFIG)
    Observable<ResponseDataBaseBean<List<SignConfigBean>>> getSignConfig();

    @GET(URL.SIGN)
    Observable<ResponseDataBaseBean<String>> sign();

    @GET(URL.PATCH_SIGN)
    Observable<ResponseDataBaseBean<String>> patchSign(@Query("day") String day);

    @GET(URL.GET_GOLD_LOG)
    Observable<ResponseDataBaseBean<GoldLogBean>> getGoldLog(@Query("page") String page);

    @GET(URL.GET_WITHDRAW_LOG)
    Observable<ResponseDataBaseBean<WithdrawLogBean>> getwithdrawLog(@Query("page") String page);

    @GET(URL.GET_WITHDRAW_CONFIG)
    Observable<ResponseDataBaseBean<WithdrawConfigBean>> getWithdrawConfig();

    /**
     * The amount travels as a string in the query.
     */
    @GET(URL.WITHDRAWAL)
    Observable<ResponseDataBaseBean<String>> withdraw(@Query("money") String money);

    @GET(URL.BINDALI)
    Observable<ResponseDataBaseBean<String>> bindAli(@Query("bind_ali_account") String account, @Query("bind_ali_name") String name);

    @GET(URL.GET_PROMO)
    Observable<ResponseDataBaseBean<PromoBean>> getPromo();

    @GET(URL.BINDUSER)
    Observable<ResponseDataBaseBean<String>> bindUser(@Query("code") String code);

    /**
     * The message goes in the query string, so Retrofit URL-encodes it.
     */
    @GET(URL.RECORDERROR)
    Observable<ResponseDataBaseBean<String>> recordError(@Query("msg") String msg);

    /** E-commerce search on URL.DKBASE_URL (RetrofitManager.getInstanceDK()). */
    @POST(URL.DKSEARCH)
    Observable<DKResponseDataBaseBean<StoreInfo>> dkSearch(@Body StoreEntity body);
}
