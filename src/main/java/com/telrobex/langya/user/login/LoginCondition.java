/*
 * Holds the login screens' shared state and starts their network calls. Each public request method
 * takes an Observable from a UserRepository, moves it onto the io scheduler and hands it to one of
 * the Plot fields, and the result reaches whatever Character a screen has added to that Plot. The
 * mobile number, code and bind flag are plain fields that callers set and read, so screens holding
 * the same instance see the same values. Requests wrapped in ProgressTransformer also push true on
 * plotProgress when subscribed and false on an item or an error. checkMobile chains two calls and
 * asks for a code only when the first one does not answer 1.
 */
package com.telrobex.langya.user.login;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.langya.model.user.Inspection;
import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.user.repository.UserRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.Result;
import com.telrobex.platform.common.api.exception.CodeException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCondition extends Condition {

    /**
     * One repository per instance supplies the Observable for every request method below; it is
     * created with the object and never replaced.
     */
    private UserRepository repositoryUser = new UserRepository();

    private String sMobile;//登录手机号
    private String sCode;//手机登录时的验证码
    private boolean isBindRequest;//邮箱验证标志

    public LoginCondition(Application application) {
        super(application);
    }

    public final Plot<User> plotBind = new Plot<>();
    public final Plot<Result> plotPassword = new Plot<>();//手机找回密码
    public final Plot<Result> plotCode = new Plot<>();//获取验证码
    public final Plot<Result> plotCheck = new Plot<>();//验证码验证变更邮箱
    public final Plot<Inspection> plotInspect = new Plot<>();//检测手机号码
    public final Plot<User> plotUser = new Plot<>();//手机登录
    /**
     * Fed only by withProgress: true when a wrapped request is subscribed, false after an item or
     * an error.
     */
    public final Plot<Boolean> plotProgress = new Plot<>();//Process

    /*******************************************验证码部分******************************************/
    public final Plot<User> plotToken = new Plot<>();//获取用户login_token（手机登录）
    public final Plot<User> plotTokenWachet = new Plot<>();//获取用户login_token（微信登录）
    public final Plot<HttpResult> plotCodeNew = new Plot<>();//获取验证码（手机登录）
    public final Plot<Integer> plotBindMobile = new Plot<>();//更新手机号码

    /**
     * ************************************公共部分**********************************************
     */

    /**
     * 保存手机号码
     * @param mobile
     */
    public void updateMobile(String mobile){
        this.sMobile = mobile;
    }

    /**
     * 获取手机号码
     */
    public String getMobile(){
        return sMobile;
    }

    /**
     * 保存验证码
     * @param code
     */
    public void updateCode(String code){
        this.sCode = code;
    }

    /**
     * 获取验证码
     */
    public String getCode(){
        return sCode;
    }

    /**
     * 保存标志
     * @param status
     */
    public void updateBindRequest(boolean status){
        this.isBindRequest = status;
    }

    /**
     * 判断
     */
    public boolean isBindRequest(){
        return isBindRequest;
    }

    /**
     * 检测代表手机号码是否注册
     *
     * @param mobile
     */
    public void inspectMobile(String mobile) {
        // The Inspection goes to plotInspect, and plotProgress is toggled around the call by the
        // wrapper.
        plotInspect.subscribe(repositoryUser.inspectMobile(mobile)
                .subscribeOn(Schedulers.io())
                .compose(new ProgressTransformer<>()));
    }

    /******************************************修改邮箱部分******************************************/
    /**
     * 验证码获取邮箱
     * 获取邮箱验证时的验证码
     * @param email
     */
    public void identifyingBind(String email,int phoneOrMail) {
        // Passes purpose "bind" with the caller's phoneOrMail flag, so the result lands on
        // plotCode just as the forgot-password request's result does.
        identifyingCode(email, "bind",phoneOrMail);
    }

    /**
     * 验证码获取邮箱
     * 获取找回密码验证码
     * @param mobile
     */
    public void identifyingForget(String mobile) {
        // Uses purpose "fpwd" and flag 0; both code requests share plotCode, so a listener there
        // gets either result on the same channel.
        identifyingCode(mobile, "fpwd",0);
    }

    /**
     * 验证码获取邮箱
     * 验证码(获取邮箱部分)
     * @param mobile
     * @param purpose
     */
    private void identifyingCode(String mobile, String purpose,int phoneOrMail) {
        // Shared by both public code requests; the target, purpose string and phoneOrMail flag go
        // to the repository unchanged.
        plotCode.subscribe(repositoryUser.identifyingCode(mobile, purpose,phoneOrMail)
                .compose(new ProgressTransformer<>())
                .subscribeOn(Schedulers.io()));
    }

    /**
     * 验证验证码---forget
     *
     * @param mobile 手机号
     * @param code   验证码
     */
    public void identifyingCheckForget(String mobile, String code) {
        // Checks a code in the forgot-password flow with method "fpwd"; the Result arrives on
        // plotCheck.
        identifyingCheck(mobile, code, "fpwd");
    }

    /**
     * 验证码验证(获取邮箱部分)
     *
     * @param phone
     * @param code
     * @param method
     */
    private void identifyingCheck(String phone, String code, String method) {
        plotCheck.subscribe(repositoryUser.identifyingCheck(phone, code, method)
                .compose(new ProgressTransformer<>())
                .subscribeOn(Schedulers.io()));
    }

    /******************************************找回密码部分******************************************/
    /**
     * 重设密码
     * @param mobile
     * @param password
     * @param code
     */
    public void resetPassword(String mobile, String password, String code) {
        // Sends number, new password and code in one call; the Result arrives on plotPassword,
        // with progress toggled around it.
        plotPassword.subscribe(repositoryUser.resetPassword(mobile, password, code)
                .compose(new ProgressTransformer<>())
                .subscribeOn(Schedulers.io()));
    }

    /**
     * 状态操作
     *
     * @param progressing
     */
    private void withProgress(boolean progressing) {
        // Each call wraps the flag in a one-item Observable, so plotProgress gets one separate
        // emission per state change.
        plotProgress.subscribe(Observable.just(progressing));
    }

    /**
     * Adds progress side effects and leaves the items unchanged: true on subscribe, false on an
     * error or on each item. A request that answers once therefore gives one true followed by one
     * false.
     */
    private class ProgressTransformer<T> implements ObservableTransformer<T, T> {
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.doOnSubscribe(
                    disposable -> withProgress(true)

            ).doOnError(
                    throwable -> withProgress(false)

            ).doOnNext(
                    t -> withProgress(false)
            );
        }
    }

    /******************************************验证码部分******************************************/
    //get token body 获得token
    private String getTokenBody(String mobile, String iphonecode, String weixinToken, String token) {
        // Builds a JSON string holding a mode number and the four inputs. The mode depends on
        // which input is present: a non-empty mobile gives 1, otherwise a non-empty weixinToken
        // gives 3, otherwise 2. For example, mobile "" with weixinToken "abc" gives mode 3. An
        // empty string is still written under its key, while a null value leaves its key out.
        JSONObject jsonObject = new JSONObject();
        try {
            //总共以一种方式进行登陆,1是手机验证码登录、2是密码验证码登陆、3是微信登陆
            int mode = 1;

            if (!TextUtils.isEmpty(mobile)){
                mode = 1;
            }else if (!TextUtils.isEmpty(weixinToken)){
                mode = 3;
            }else{
                mode = 2;
            }

            jsonObject.put("mode", mode);

            //手机号码
            jsonObject.put("mobile", mobile);
            //登录验证码
            jsonObject.put("code", iphonecode);
            //微信token
            jsonObject.put("weixinToken", weixinToken);
            //token
            jsonObject.put("token", token);
        } catch (JSONException e) {
            // A failed put is only printed, and the method still returns the keys added before the
            // failure.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    //微信登录获取token
    public void weChatGetToken(String weixinToken){
        // Asks for a token in mode "3" with only the WeChat token filled in; the User goes to
        // plotTokenWachet, apart from phone login's plotToken.
        Observable<User> observable = repositoryUser.getToken("3","","",weixinToken,"");
        plotTokenWachet.subscribe(observable.subscribeOn(Schedulers.io()));
    }

    //手机登录获取token
    public void getToken(String mode,String telephone,String code,String weixinToken,String token){
        // All five values pass through unchanged, so the caller picks the mode; the User goes to
        // plotToken, which NewLoginActivity listens on.
        Observable<User> observable = repositoryUser.getToken(mode,telephone,code,weixinToken,token);
        plotToken.subscribe(observable.subscribeOn(Schedulers.io()));
    }

    //绑定手机号码
    public void bindMobile(String mode,String telephone,String code,String tokenDynamical){
        // Uses the four-argument getToken. The result is delivered on plotBind.
        Observable<User> observable = repositoryUser.getToken(mode,telephone,code,tokenDynamical);
        plotBind.subscribe(observable.subscribeOn(Schedulers.io()));
    }

    //获取验证码
    public void getCode(String phone){
        // No progress toggling here; the raw HttpResult goes to plotCodeNew, and the caller reads
        // its code itself.
        Observable<HttpResult> observable = repositoryUser.getCode(phone);
        plotCodeNew.subscribe(observable.subscribeOn(Schedulers.io()));
    }

    //检测手机号码是否绑定
    public void checkMobile(String mobile, String tokenDynamical) {
        // When the repository's check answers 1, the chain ends with 1 and no code is requested.
        // Otherwise it requests a code for the number and ends with 0. Example: check answers 0
        // and getCode answers 400, so plotBindMobile gets 0.
        plotBindMobile.subscribe(repositoryUser.checkMobile(mobile, tokenDynamical)
                .flatMap(integer -> {
                    if (integer == 1) {
                        return Observable.just(1);
                    }
                    return repositoryUser.getCode(mobile)
                            .map(new Function<HttpResult, Integer>() {
                                @Override
                                public Integer apply(HttpResult result) throws Exception {
                                    // 400 counts as success along with 200, the same test
                                    // NewLoginActivity applies to its code response. Any other
                                    // code turns into a CodeException carrying the response's code
                                    // and message, so plotBindMobile gets an error in place of a
                                    // value.
                                    if (result.code == 200 || result.code == 400) {
                                        return 0;
                                    } else {
                                        throw new CodeException(result.code, result.msg);
                                    }
                                }
                            });

                })
                .subscribeOn(Schedulers.io()));
    }
}
