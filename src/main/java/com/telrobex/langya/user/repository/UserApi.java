/*
 * Retrofit declarations for user account endpoints: tokens and login, verification codes,
 * registration and password reset, profile edits, feedback and complaints, uploads, notifications,
 * sign-in, and support and protocol lookups. Passport paths and the protocol list carry the
 * redirect-alias:user-java header, and the support chat carries a different alias; the remaining
 * endpoints send no such header. login and register return Retrofit's Response wrapper, so callers
 * can read the HTTP status and headers as well as the body.
 */
package com.telrobex.langya.user.repository;

import com.telrobex.langya.main.model.AppAd;
import com.telrobex.langya.model.trade.Trading;
import com.telrobex.langya.model.user.Inspection;
import com.telrobex.langya.model.user.SystemAvatar;
import com.telrobex.langya.model.v2.Attendances;
import com.telrobex.langya.model.v2.MessageCount;
import com.telrobex.langya.model.v2.Notifications;
import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.user.model.Protocols;
import com.telrobex.langya.user.model.Types;
import com.telrobex.langya.user.model.Upload;
import com.telrobex.langya.user.model.UserResponse;
import com.telrobex.langya.user.model.WxCallResult;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    static final String REDIRECT = "redirect-alias:user-java";

    /**
     * Both getToken overloads post to the same path: this one sends TOKEN_DYNAMICAL as a per-call
     * header, while the other sends weixinToken and token as form fields.
     */
    @FormUrlEncoded
    @Headers(REDIRECT)
    @POST("/passport/v1/access_token")
    Observable<HttpResult<UserResponse>> getToken(@Field("mode") String mode,
                                                  @Field("mobile") String mobile, @Field("code") String code,
                                                  @Header("TOKEN_DYNAMICAL") String tokenDynamical);

    // 登录
    @FormUrlEncoded
    @Headers(REDIRECT)
    @POST("/passport/v1/access_token")
    Observable<HttpResult<UserResponse>> getToken(@Field("mode") String passwordMode,
            @Field("mobile") String mobile,
            @Field("code") String code,
            @Field("weixinToken") String weixinToken,
            @Field("token") String token);

    // 获取验证码
    @FormUrlEncoded
    @Headers(REDIRECT)
    @POST("/common/v1/send_verify")
    Observable<HttpResult> getCode(@Field("mobile") String mobile);

    /**
     * Annotation order does not matter to Retrofit; the REDIRECT header applies the same way
     * whether it comes before or after the method annotation.
     */
    @GET("/passport/v1/info")
    @Headers(REDIRECT)
    Observable<HttpResult<UserResponse>> getUserInfo();

    // 修改头像
    @FormUrlEncoded
    @Headers(REDIRECT)
    @POST("/passport/v1/update_head")
    Observable<HttpResult<UserResponse>> updateHeader(@Field("avatar") String avatar);

    // 修改用户名
    @FormUrlEncoded
    @POST("/passport/v1/update_nick")
    @Headers(REDIRECT)
    Observable<HttpResult<UserResponse>> updateNickName(@Field("nickname") String nickname);

    /**
     * A relative path with no redirect header, so it resolves against the base URL as it is.
     */
    @GET("mntrade/account/info")
    Observable<HttpResult<Trading>> tradingInformation();

    /**
     * A GET with the mobile number in the query and a per-call TOKEN_DYNAMICAL header; it returns
     * only the account part of UserResponse.
     */
    @GET("/passport/v1/check_mobile")
    @Headers(REDIRECT)
    Observable<HttpResult<UserResponse.AccountBean>> checkMobile(@Query("mobile") String mobile,
                                                                 @Header("TOKEN_DYNAMICAL") String tokenDynamicalOfUser);

    /**
     * Posts to a passport path but sends no redirect header, unlike the other passport calls.
     */
    @FormUrlEncoded
    @POST("/passport/user/bindmobile")
    Observable<HttpResult<UserResponse>> bindMobile(@Field("mobile") String mobile,
                                                    @Field("smsCode") String smsCode);

    /**
     * Sends avatar and nickname together in one form request.
     */
    @FormUrlEncoded
    @POST("/passport/user/update")
    Observable<HttpResult<UserResponse>> update(@Field("avatar") String avatarServer, @Field("nickname") String nickname);

    @GET("v1/user/avatars")
    Observable<HttpResult<List<SystemAvatar>>> systemAvatars();

    /**
     * The image travels as Base64 text in the fdata form field, so large images produce large form
     * bodies.
     */
    @FormUrlEncoded
    @POST("v1/user/set-avatar")
    Observable<HttpResult<User>> updateAvatarBitmap(@Field("fdata") String data64);

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    @GET("v1/user/info")
    Observable<HttpResult<User>> profile();

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("v1/user/login")
    Observable<Response<HttpResult<User>>> login(@Field("mobile") String mobile,
                                                 @Field("password") String password,
                                                 @Field("loginType") int loginType,
                                                 @Field("accessToken") String accessToken,
                                                 @Field("openid") String openid);

    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    @FormUrlEncoded
    @POST("v1/user/get-code")
    Observable<HttpResult> identifyingCode(@Field("mobile") String mobile,
                                           @Field("m") String scene,
                                           @Field("force_bind") int bind);

    /**
     * 校验输入的手机验证码是否正确
     *
     * @param mobile 手机号
     * @param code   验证码
     */
    @FormUrlEncoded
    @POST("v1/user/code-check")
    Observable<HttpResult> identifyingCheck(@Field("mobile") String mobile,
                                            @Field("code") String code,
                                            @Field("m") String scene);

    /**
     * 账号注册
     *
     * @return 用户信息
     */
    @FormUrlEncoded
    @POST("v1/user/reg")
    Observable<Response<HttpResult<User>>> register(
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("code") String code);

    /**
     * 恢复密码
     *
     * @param code     验证码
     */
    @FormUrlEncoded
    @POST("v1/user/reset-pwd")
    Observable<HttpResult> resetPassword(@Field("mobile") String mobile,
                                         @Field("password") String password,
                                         @Field("code") String code,
                                         @Field("force") int param);

    /**
     * 意见反馈
     *
     * @param content 内容
     * @param mobile  手机
     * @param images  图片
     */
    @FormUrlEncoded
    @POST("v1/user/post-feed")
    Observable<HttpResult> feedback(@Field("content") String content,
                                    @Field("mobile") String mobile,
                                    @Field("images") String images);

    /**
     * 投诉举报提交
     *
     * @param type      投诉类型
     * @param content   投诉的详细内容
     * @param telnumber 联系的电话
     * @param images    图片
     */
    @FormUrlEncoded
    @POST("/v2/complain/post")
    Observable<HttpResult> complaintCommit(@Field("type") String type,
                                           @Field("content") String content,
                                           @Field("telphone") String telnumber,
                                           @Field("images") String images);

    /**
     * 投诉举报类别获取
     */
    @GET("/v2/complain/types")
    Observable<HttpResult<Types>> complaintTypes();

    /**
     * 上传
     *
     * @param dps64 照片base64
     */
    @FormUrlEncoded
    @POST("/v1/user/upload")
    Observable<HttpResult<Upload>> upload(@Field("filedata") String dps64);

    /**
     * 获取通知消息
     *
     * @param index 页码
     * @param size  size
     * @return Notifications
     * @see Notifications
     */
    @GET("v2/msg/notice-list")
    Observable<HttpResult<Notifications>> notifications(@Query("page_index") int index, @Query("page_size") int size);

    /**
     * 通知消息设置已读接口
     */
    @GET("v2/msg/set-read")
    Observable<HttpResult> readNotifications();

    /**
     * 设置头像
     */
    @FormUrlEncoded
    @POST("v1/user/up")
    Observable<HttpResult> updateAvatarUrl(@Field("avatar") String url);

    /**
     * 消息中心未读消息统计
     */
    @GET("v2/comment/my-unread-count")
    Observable<HttpResult<MessageCount>> unreadMessages();

    /**
     * The int passed in is sent as the type form field.
     */
    @FormUrlEncoded
    @POST("v2/sign/sign")
    Observable<HttpResult<Attendances>> attendance(@Field("type") int source);

    /**
     * Parses the nested Attendances.Status type, not a full Attendances.
     */
    @GET("v2/sign/check")
    Observable<HttpResult<Attendances.Status>> attendanceStatus();

    /**
     * 客服微信群
     */
    @GET("/stock_trade/customer_service")
    @Headers("redirect-alias:cms-api-java")
    Observable<HttpResult<WxCallResult>> getWxChat(@Query("service") String systemName);

    /**
     * A v2 mobile check that takes a form field, separate from the passport checkMobile GET.
     */
    @FormUrlEncoded
    @POST("v2/user/check-mobile")
    Observable<HttpResult<Inspection>> inspectMobile(@Field("mobile") String mobile);

    /**
     * 获取动态协议服务列表
     */
    @GET("/attachment/v1/service/list")
    @Headers("redirect-alias:user-java")
    Observable<HttpResult<List<Protocols>>> getProtocols();

    /**
     * The adId query is fixed in the path string, and the POST sends no body.
     */
    @POST("/v1/ad/lists?adId=10003")
    Observable<HttpResult<AppAd>> getUserFragmentAD();
}
