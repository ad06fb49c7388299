/*
 * Builds a RequestTask for each server endpoint, keyed by a string resource id whose text is the
 * endpoint path. Every public builder starts with createBaseRequest, which forms the URL and a
 * header map from device data and the login values kept in PrefsHelper. A switch on the resource
 * id then fills the body parameters from the caller's arguments and picks the JsonParser that will
 * read the reply. The builders differ only in how arguments arrive: positional varargs, one to
 * four named strings, long fixed argument lists, or a ready-made map. An id that a builder does
 * not handle goes to its default branch, which returns the base request with no body or parser set
 * there. The short overloads at the end only forward to these builders.
 */
package com.welmenia.oilthankhd.request;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.welmenia.oilthankhd.R;
import com.welmenia.oilthankhd.parser.GiftOrderInfoParser;
import com.welmenia.oilthankhd.parser.TradeListParser;
import com.welmenia.oilthankhd.parser.VirtualSmsParser;
import com.welmenia.oilthankhd.parser.GiftBuyGoodParser;
import com.welmenia.oilthankhd.parser.GiftDetailParser;
import com.welmenia.oilthankhd.parser.GiftListParser;
import com.welmenia.oilthankhd.parser.CartGoodStatusParser;
import com.welmenia.oilthankhd.parser.ActiveUrlParser;
import com.welmenia.oilthankhd.parser.HomeBtnParser;
import com.welmenia.oilthankhd.parser.HomeInfoParser;
import com.welmenia.oilthankhd.parser.HomeScreenParser;
import com.welmenia.oilthankhd.parser.IndexDownejoyParser;
import com.welmenia.oilthankhd.parser.MessageLuckyParser;
import com.welmenia.oilthankhd.parser.FootNavigationParser;
import com.welmenia.oilthankhd.parser.LoginParser;
import com.welmenia.oilthankhd.parser.LogisticsParser;
import com.welmenia.oilthankhd.parser.LotteryParser;
import com.welmenia.oilthankhd.parser.MessageListParser;
import com.welmenia.oilthankhd.parser.MessageTopLineParser;
import com.welmenia.oilthankhd.parser.ModifyCardIdParser;
import com.welmenia.oilthankhd.parser.MessageParser;
import com.welmenia.oilthankhd.parser.NotifyParser;
import com.welmenia.oilthankhd.parser.OilRecordParser;
import com.welmenia.oilthankhd.parser.OrderAddressParser;
import com.welmenia.oilthankhd.parser.OrderParser;
import com.welmenia.oilthankhd.parser.GetPhoneParser;
import com.welmenia.oilthankhd.parser.AccountInfoParser;
import com.welmenia.oilthankhd.parser.PointInfoParser;
import com.welmenia.oilthankhd.parser.PublishParser;
import com.welmenia.oilthankhd.parser.RescueParser;
import com.welmenia.oilthankhd.parser.RescuesParser;
import com.welmenia.oilthankhd.parser.RuleQueryParser;
import com.welmenia.oilthankhd.parser.RawStringParser;
import com.welmenia.oilthankhd.parser.PlainStringParser;
import com.welmenia.oilthankhd.parser.ShopCarParser;
import com.welmenia.oilthankhd.parser.SmsGetCodeParser;
import com.welmenia.oilthankhd.parser.TicketRecordParser;
import com.welmenia.oilthankhd.parser.ActiveParser;
import com.welmenia.oilthankhd.parser.UserActiveParser;
import com.welmenia.oilthankhd.parser.UserAddParser;
import com.welmenia.oilthankhd.parser.UserInfoParser;
import com.welmenia.oilthankhd.parser.UserLoginParser;
import com.welmenia.oilthankhd.parser.LinkOpenIdParser;
import com.welmenia.oilthankhd.parser.AppconfigStatusParser;
import com.welmenia.oilthankhd.parser.CallCheckCancellationAccountParser;
import com.welmenia.oilthankhd.parser.CancellationAccountParser;
import com.welmenia.oilthankhd.parser.LoginParser2;
import com.welmenia.oilthankhd.parser.CheckAccountParser;
import com.welmenia.oilthankhd.parser.CheckUserInfoExpireParser;
import com.welmenia.oilthankhd.parser.CheckVirtualParser;
import com.welmenia.oilthankhd.parser.CheckYijieParser;
import com.welmenia.oilthankhd.parser.CheckYijieNoticeParser;
import com.welmenia.oilthankhd.parser.ConfirmParser;
import com.welmenia.oilthankhd.parser.ConsumerParser;
import com.welmenia.oilthankhd.parser.CouponServletParser;
import com.welmenia.oilthankhd.parser.EditPhoneParser;
import com.welmenia.oilthankhd.parser.EjoyBindParser;
import com.welmenia.oilthankhd.parser.EjoyUnBindParser;
import com.welmenia.oilthankhd.parser.ExpiredPointsParser;
import com.welmenia.oilthankhd.parser.FeedBackOptionParser;
import com.welmenia.oilthankhd.parser.FeedbackParser;
import com.welmenia.oilthankhd.parser.FindLoginCardIdParser;
import com.welmenia.oilthankhd.parser.ActiveParser2;
import com.welmenia.oilthankhd.parser.FirstParser;
import com.welmenia.oilthankhd.parser.GetAllCardParser;
import com.welmenia.oilthankhd.parser.ActiveResponseParser;
import com.welmenia.oilthankhd.parser.ActiveInfoParser;
import com.welmenia.oilthankhd.parser.index.IndexActivePicParser;
import com.welmenia.oilthankhd.parser.update.UpdateInfosParser;
import com.welmenia.oilthankhd.tools.DeviceUtils;
import com.welmenia.oilthankhd.tools.SignUtils;
import com.frame.json.JsonParser;
import com.frame.utils.AppKeys;
import com.frame.utils.LogUtils;
import com.frame.utils.PrefsHelper;
import com.frame.utils.ySysInfoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Has only static methods and keeps no state of its own. Anything shared between calls lives in
 * PrefsHelper, for example the uid that createBaseRequest generates and stores on first use.
 */
public class RequestFactory {

    /**
     * Builds the part every request shares: the full URL and the header map, but no body
     * parameters and no parser. Reads cardid, codeid, customerid, uuid, screenW and screenH from
     * prefs and may write uuid, so prefs must be usable before any builder runs. Each public
     * builder calls this first, so each request gets a fresh header map filled with the values
     * current at build time.
     */
    public static RequestTask createBaseRequest(Context context, PrefsHelper prefs, int resId) {
        RequestTask request = new RequestTask();
        request.context = context;
        // The URL is the severIP string with the endpoint string for resId appended directly. No
        // separator is added, so any slash between host and path must already be in one of the two
        // resources.
        request.url = request.context.getString(R.string.severIP)
                + request.context.getString(resId);
        LogUtils.debug("1542", " OtNetTools murl " + request.url);
        HashMap<String, String> headers = new HashMap<String, String>();
        try {
            // Only the appkey value is encoded with an explicit UTF-8 charset, which is why the
            // checked UnsupportedEncodingException has to be caught. The other URLEncoder.encode
            // calls use the one-argument form, which encodes with the platform default charset.
            headers.put("appkey", URLEncoder.encode("123456", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        headers.put("key", URLEncoder.encode(AppKeys.key));
        // unique and devicetoken get the same value: the device id followed by the suffix that
        // ySysInfoUtils reads from prefs.
        headers.put("unique", URLEncoder.encode(ySysInfoUtils.getDeviceId(context)
                + ySysInfoUtils.getDeviceIdSuffix(prefs)));
        headers.put("devicetoken", URLEncoder.encode(ySysInfoUtils.getDeviceId(context)
                + ySysInfoUtils.getDeviceIdSuffix(prefs)));
        headers.put("os", URLEncoder.encode("android"));
        headers.put("osversion", URLEncoder.encode(ySysInfoUtils.getOsVersion()));
        // The three stored login values default to empty strings when nothing is stored. sign and
        // key also start empty, so a request built before login sends an empty sign header.
        String cardIdStr = prefs.getString("cardid", "");
        String codeId = prefs.getString("codeid", "");
        String customerId = prefs.getString("customerid", "");
        String sign = "";
        String key = "";
        // substring(6) drops the first six characters of the stored card id, so a non-empty stored
        // card id must be at least six characters long or this throws
        // StringIndexOutOfBoundsException. Example: card id "1234567890" and customer id "42" give
        // key "789042".
        if (!TextUtils.isEmpty(cardIdStr)) {
            key = cardIdStr.substring(6) + customerId;
        }
        // only signed when a card id is stored
        if (!TextUtils.isEmpty(key)) {
            // The signed text is customerId followed by codeId; for customer id "42" and code id
            // "abc" that is "42abc". key is neither signed nor sent; it only serves as the
            // emptiness test above.
            sign = SignUtils.sign(customerId + codeId);
        }
        // The uid is generated only when none is stored and is then saved, so every later request
        // that reads these prefs sends the same value. The read on the next line returns the
        // stored value, whether it was just written or was already there.
        if (TextUtils.isEmpty(prefs.getString("uuid", ""))) {
            prefs.putString("uuid", DeviceUtils.generateDeviceId());
        }
        String uuid = prefs.getString("uuid", "");
        // sign, sourceid, customerid, usersession, mobiletype, factory and uid go into the map
        // without URL encoding, unlike the values around them, so they are sent exactly as read.
        headers.put("sign", sign);
        headers.put("appversion", URLEncoder.encode(ySysInfoUtils.getAppVersion(context)));
        // getSourceId opens and reads an asset file each time a request is built; its result is
        // not cached.
        headers.put("sourceid", getSourceId(context));
        headers.put("customerid", prefs.getString("customerid", ""));
        // usersession carries the stored codeid, the same value that is appended to customerid in
        // the signed text above.
        headers.put("usersession", prefs.getString("codeid", ""));
        headers.put("apptime", URLEncoder.encode(ySysInfoUtils.getAppTime()));
        // A screen size that was never stored defaults to 0 and is sent as the string "0".
        headers.put("screenW", URLEncoder.encode("" + prefs.getInt("screenW", 0)));
        headers.put("screenH", URLEncoder.encode("" + prefs.getInt("screenH", 0)));

        headers.put("mobiletype", DeviceUtils.getModel());
        headers.put("factory", DeviceUtils.getBrand());
        headers.put("uid", uuid);
        request.headers = headers;
        // Each request built in this factory starts with useAltSource false, and no builder below
        // changes it.
        request.useAltSource = false;
        return request;
    }

    /**
     * Reads body values by position from the varargs array, with a fixed key order for each
     * endpoint. params must hold at least as many elements as the chosen branch reads, or indexing
     * throws ArrayIndexOutOfBoundsException: five for activate, eight for giftlist, seven for
     * user_confirm_user. Here activate and activatenovalidate also send regulations_status as the
     * fifth value, which the four-string builder does not.
     */
    public static RequestTask createRequestWithArgs(Context context, PrefsHelper prefs, int resId, String... params) {
        RequestTask request = createBaseRequest(context, prefs, resId);
        JsonParser parser = null;
        HashMap<String, String> requestParams = new HashMap<String, String>();
        // Each handled case fills requestParams, attaches it as request.params and picks a parser;
        // the parser is attached after the switch. The map is a HashMap, so the order in which the
        // entries are iterated need not match the order of the puts.
        switch (resId) {
            case R.string.activate: {
                requestParams.put("loginid", params[0]);
                requestParams.put("loginname", params[1]);
                requestParams.put("pwd", params[2]);
                requestParams.put("mobilecode", params[3]);
                requestParams.put("regulations_status", params[4]);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            }
            // Same body as activate, except that the fourth value goes under loginmobile instead
            // of mobilecode.
            case R.string.activatenovalidate: {
                requestParams.put("loginid", params[0]);
                requestParams.put("loginname", params[1]);
                requestParams.put("pwd", params[2]);
                requestParams.put("loginmobile", params[3]);
                requestParams.put("regulations_status", params[4]);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            }
            case R.string.checkAccount: {
                requestParams.put("customerid", params[0]);
                request.params = requestParams;
                parser = new CheckAccountParser();
                break;
            }
            case R.string.checkYijie: {
                requestParams.put("customerid", params[0]);
                request.params = requestParams;
                parser = new CheckYijieParser();
                break;
            }
            case R.string.checkYijieNotice: {
                requestParams.put("customerid", params[0]);
                request.params = requestParams;
                parser = new CheckYijieNoticeParser();
                break;
            }
            // 修改手机号码
            case R.string.edit_phone: {
                requestParams.put("cardId", params[0]);
                requestParams.put("customerId", params[1]);
                requestParams.put("phone", params[2]);
                requestParams.put("phoneMask", params[3]);
                requestParams.put("type", params[4]);
                request.params = requestParams;
                parser = new EditPhoneParser();
                break;
            }
            // 礼品列表
            case R.string.giftlist: {
                // Positions 0 to 7 map to goodtype, orderby, pageno, isShowByPoints, canUsePoints,
                // beginPoints, endPoints and type. The four-string builder sends a shorter
                // giftlist body whose arguments start with pageno, so callers must match the
                // argument order to the builder they use.
                requestParams.put("goodtype", params[0]);
                requestParams.put("orderby", params[1]);
                requestParams.put("pageno", params[2]);
                requestParams.put("isShowByPoints", params[3]);
                requestParams.put("canUsePoints", params[4]);
                requestParams.put("beginPoints", params[5]);
                requestParams.put("endPoints", params[6]);
                requestParams.put("type", params[7]);
                request.params = requestParams;
                parser = new GiftListParser();
                break;
            }

            // ordersearch sends app_version here. createRequestWithId sends orderId for the same
            // endpoint, and createTypedRequest sends no body at all. TicketRecordParser reads the
            // reply in all three cases.
            case R.string.ordersearch: {
                requestParams.put("app_version", params[0]);
                request.params = requestParams;
                parser = new TicketRecordParser();
                break;
            }
            case R.string.tabImageIndex: {
                requestParams.put("version", params[0]);
                request.params = requestParams;
                parser = new FootNavigationParser();
                break;
            }

            // user_active_user and user_skip_user build identical bodies and both use
            // UserActiveParser; only the endpoint path differs. user_confirm_user adds phone and
            // mask as its sixth and seventh values.
            case R.string.user_active_user: {
                requestParams.put("loginName", params[0]);
                requestParams.put("pwd", params[1]);
                requestParams.put("confirmPwd", params[2]);
                requestParams.put("type", params[3]);
                requestParams.put("cardId", params[4]);
                request.params = requestParams;
                parser = new UserActiveParser();
                break;
            }
            case R.string.user_confirm_user: {
                requestParams.put("loginName", params[0]);
                requestParams.put("pwd", params[1]);
                requestParams.put("confirmPwd", params[2]);
                requestParams.put("type", params[3]);
                requestParams.put("cardId", params[4]);
                requestParams.put("phone", params[5]);
                requestParams.put("mask", params[6]);
                request.params = requestParams;
                parser = new UserActiveParser();
                break;
            }
            // 无验证登录
            case R.string.user_login_not_verify: {
                requestParams.put("loginId", params[0]);
                requestParams.put("loginPwd", params[1]);
                requestParams.put("type", params[2]);
                request.params = requestParams;
                parser = new UserLoginParser();
                break;
            }
            // 需要验证登录
            case R.string.user_login_verify: {
                // The verifying login puts phone and mask before type, so type moves from the
                // third position in the non-verifying login to the fifth position here.
                requestParams.put("loginId", params[0]);
                requestParams.put("loginPwd", params[1]);
                requestParams.put("phone", params[2]);
                requestParams.put("mask", params[3]);
                requestParams.put("type", params[4]);
                request.params = requestParams;
                parser = new UserLoginParser();
                break;
            }
            case R.string.user_skip_user: {
                requestParams.put("loginName", params[0]);
                requestParams.put("pwd", params[1]);
                requestParams.put("confirmPwd", params[2]);
                requestParams.put("type", params[3]);
                requestParams.put("cardId", params[4]);
                request.params = requestParams;
                parser = new UserActiveParser();
                break;
            }
            // An unhandled id returns the base request. This method then sets neither params nor
            // parser, so the request carries only the URL and headers.
            default:
                return request;
        }
        request.parser = parser;
        return request;
    }

    /**
     * Puts the single string under a key that depends on the endpoint. A null params is harmless
     * for most branches, but the getmobilepic branch calls params.equals and would throw
     * NullPointerException.
     */
    public static RequestTask createRequestWithId(Context context, PrefsHelper prefs, String params, int resId) {
        RequestTask request = createBaseRequest(context, prefs, resId);
        JsonParser parser = null;
        HashMap<String, String> requestParams = new HashMap<String, String>();
        switch (resId) {
            case R.string.getvalidatecode: {
                requestParams.put("loginmobile", params);
                request.params = requestParams;
                parser = new FirstParser();
                break;
            }
            case R.string.loginvalidate: {
                requestParams.put("mobilecode", params);
                request.params = requestParams;
                parser = new FirstParser();
                break;
            }
            // The type value picks the parser: "1" uses PublishParser, and "2" and "3" both use
            // NotifyParser. Any other value, including null, returns early with params already set
            // but no parser, because that return skips the parser assignment after the switch.
            case R.string.noticelist: {
                requestParams.put("type", params);
                request.params = requestParams;
                if ("1".equals(params))
                    parser = new PublishParser();
                else if ("2".equals(params))
                    parser = new NotifyParser();
                else if ("3".equals(params))
                    parser = new NotifyParser();
                else
                    return request;
                break;
            }
            // Cases without braces behave the same as the braced ones. Each ends in break, so no
            // case falls through.
            case R.string.activatecheckname:
                requestParams.put("loginname", params);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            case R.string.activitySuccess:
                requestParams.put("param", params);
                request.params = requestParams;
                parser = new RawStringParser();
                break;
            // 更新消息点击标记
            case R.string.clickread:
                requestParams.put("id", params);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            case R.string.config:
                requestParams.put("key", params);
                request.params = requestParams;
                parser = new ConfirmParser();
                break;
            case R.string.ejoy_bind:
                requestParams.put("customerId", params);
                request.params = requestParams;
                parser = new EjoyBindParser();
                break;
            case R.string.ejoy_index:
                requestParams.put("customerId", params);
                request.params = requestParams;
                parser = new IndexDownejoyParser();
                break;
            case R.string.ejoy_unbind:
                requestParams.put("customerId", params);
                request.params = requestParams;
                parser = new EjoyUnBindParser();
                break;
            // privacy_set_data sends the same customerId body as ejoy_unbind and reuses
            // EjoyUnBindParser; only the endpoint path differs.
            case R.string.privacy_set_data:
                requestParams.put("customerId", params);
                request.params = requestParams;
                parser = new EjoyUnBindParser();
                break;
            case R.string.get_virtual_code:
                requestParams.put("customerId", params);
                request.params = requestParams;
                parser = new VirtualSmsParser();
                break;
            case R.string.getmobilepic: {
                // Both branches send messType unchanged, so only the parser depends on the value:
                // "index" uses MessageTopLineParser and any other string uses MessageLuckyParser.
                if (params.equals("index")) {
                    requestParams.put("messType", params);
                    request.params = requestParams;
                    parser = new MessageTopLineParser();
                } else {
                    requestParams.put("messType", params);
                    request.params = requestParams;
                    parser = new MessageLuckyParser();
                }

                break;
            }
            //积分过期
            case R.string.pushmessageexpiredpoints: {
                // The argument is ignored. The body is always type "index", the same body
                // createTypedRequest builds for this id.
                requestParams.put("type", "index");
                request.params = requestParams;
                parser = new ExpiredPointsParser();
                break;
            }
            case R.string.findLoginCardId: {
                requestParams.put("customerId", params);
                request.params = requestParams;
                parser = new FindLoginCardIdParser();
                break;
            }
            //获取手机验证码
            case R.string.getPhoneCode: {
                requestParams.put("phone", params);
                request.params = requestParams;
                parser = new GetPhoneParser();
                break;
            }
            //获取所有卡基本信息
            case R.string.getallcardinfo: {
                requestParams.put("cardId", params);
                request.params = requestParams;
                parser = new GetAllCardParser();
                break;
            }
            case R.string.giftdetail: {
                requestParams.put("goodid", params);
                request.params = requestParams;
                parser = new GiftDetailParser();
                break;
            }
            case R.string.pushmessagefeedback: {
                requestParams.put("id", params);
                // The page size is fixed at "20"; only the id comes from the caller.
                requestParams.put("size", "20");
                request.params = requestParams;
                parser = new FeedbackParser();
                break;
            }

            case R.string.ordersearch: {
                requestParams.put("orderId", params);
                request.params = requestParams;
                parser = new TicketRecordParser();
                break;
            }

            case R.string.pushmessagetrade: {
                // The argument is ignored, and every request asks for page "1".
                requestParams.put("pageNum", "1");
                request.params = requestParams;
                parser = new TradeListParser();
                break;
            }

            case R.string.logisticsdo: {
                requestParams.put("orderId", params);
                request.params = requestParams;
                parser = new LogisticsParser();
                break;
            }
            default:
                return request;
        }

        request.parser = parser;
        return request;
    }

    /**
     * params is always the first body value and params1 the second, where a branch uses both.
     * Several endpoints also appear in the three-string or four-string builders with wider bodies.
     * The number of strings the caller passes therefore decides which body shape is sent for the
     * same endpoint.
     */
    public static RequestTask createRequestWithTwoParams(Context context, PrefsHelper prefs, String params, String params1, int resId) {
        RequestTask request = createBaseRequest(context, prefs, resId);
        JsonParser parser = null;
        HashMap<String, String> requestParams = new HashMap<String, String>();
        switch (resId) {
            case R.string.activatecheckaccount: {
                requestParams.put("cardid", params);
                requestParams.put("idnum", params1);
                request.params = requestParams;
                parser = new ActiveInfoParser();
                break;
            }
            case R.string.cancellationAccount: {
                requestParams.put("customerId", params);
                requestParams.put("idNum", params1);
                request.params = requestParams;
                parser = new CancellationAccountParser();
                break;
            }
            case R.string.cartinfo: {
                requestParams.put("cartgoodid", params);
                requestParams.put("cartgoodqty", params1);
                request.params = requestParams;
                parser = new ShopCarParser();
                break;
            }
            case R.string.checkCancellationAccount: {
                requestParams.put("customerId", params);
                requestParams.put("idNum", params1);
                request.params = requestParams;
                parser = new CallCheckCancellationAccountParser();
                break;
            }
            case R.string.checkPhoneCode: {
                requestParams.put("phone", params);
                requestParams.put("code", params1);
                request.params = requestParams;
                parser = new GetPhoneParser();
                break;
            }
            case R.string.find_modify_card: {
                requestParams.put("sign", params);
                requestParams.put("customerId", params1);
                request.params = requestParams;
                parser = new ModifyCardIdParser();
                break;
            }
            case R.string.getmobilemess: {
                requestParams.put("messType", params);
                requestParams.put("provinceId", params1);
                request.params = requestParams;
                parser = new MessageListParser();
                break;
            }
            case R.string.gift_orderinfo: {
                requestParams.put("orderId", params);
                requestParams.put("customerId", params1);
                request.params = requestParams;
                parser = new GiftOrderInfoParser();
                break;
            }
            // This giftbuy body has only cart id and quantity; the three-string builder adds
            // orderId for the same endpoint and uses the same OrderParser.
            case R.string.giftbuy: {
                requestParams.put("cartgoodid", params);
                requestParams.put("cartgoodqty", params1);
                request.params = requestParams;
                parser = new OrderParser();
                break;
            }
            // The two-string giftqtymodify is read by CartGoodStatusParser, while the four-string
            // form adds a type value and is read by ShopCarParser.
            case R.string.giftqtymodify: {
                requestParams.put("cartgoodid", params);
                requestParams.put("cartgoodqty", params1);
                request.params = requestParams;
                parser = new CartGoodStatusParser();
                break;
            }
            // home_page, index_activePic, point_info and user_center each take a sign value from
            // the caller, followed by customerId. This body parameter is separate from the sign
            // header computed in createBaseRequest and is not derived from it here.
            case R.string.home_page: {
                requestParams.put("sign", params);
                requestParams.put("customerId", params1);
                request.params = requestParams;
                parser = new HomeInfoParser();
                break;
            }
            case R.string.index_activePic: {
                requestParams.put("sign", params);
                requestParams.put("customerId", params1);
                request.params = requestParams;
                parser = new IndexActivePicParser();
                break;
            }
            case R.string.login_url: {
                requestParams.put("uid", params);
                requestParams.put("pwd", params1);
                request.params = requestParams;
                parser = new LoginParser();
                break;
            }
            // params1 is ignored, so this body matches the one-string logisticsdo.
            case R.string.logisticsdo: {
                requestParams.put("orderId", params);
                request.params = requestParams;
                parser = new LogisticsParser();
                break;
            }
            case R.string.luckybuy: {
                requestParams.put("goodid", params);
                requestParams.put("qty", params1);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            }
            case R.string.point_info: {
                requestParams.put("sign", params);
                requestParams.put("customerId", params1);
                request.params = requestParams;
                parser = new PointInfoParser();
                break;
            }
            case R.string.pushmessage: {
                // Both arguments are ignored. The body is always the fixed type "index".
                requestParams.put("type", "index");
                request.params = requestParams;
                parser = new ConsumerParser();
                break;
            }
            case R.string.pwdcheckaccount: {
                requestParams.put("uid", params);
                requestParams.put("idnum", params1);
                request.params = requestParams;
                parser = new ActiveParser2();
                break;
            }
            case R.string.sms_get: {
                requestParams.put("customerId", params);
                requestParams.put("phone", params1);
                request.params = requestParams;
                parser = new SmsGetCodeParser();
                break;
            }
            // The old and new passwords go under oldpwd and newpwd. The reply is read by
            // ActiveParser2, the same parser pwdcheckaccount uses.
            case R.string.updatepwd: {
                requestParams.put("oldpwd", params);
                requestParams.put("newpwd", params1);
                request.params = requestParams;
                parser = new ActiveParser2();
                break;
            }
            case R.string.user_add_user: {
                requestParams.put("loginId", params);
                requestParams.put("loginPwd", params1);
                request.params = requestParams;
                parser = new UserAddParser();
                break;
            }
            case R.string.user_center: {
                requestParams.put("sign", params);
                requestParams.put("customerId", params1);
                request.params = requestParams;
                parser = new UserInfoParser();
                break;
            }
            default:
                return request;
        }
        request.parser = parser;
        return request;
    }

    // reads the source id shipped in assets/sourceid.txt
    private static String getSourceId(Context context) {
        // The result is trimmed, so a trailing newline or spaces in the asset file do not reach
        // the sourceid header.
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open("sourceid.txt");
        } catch (IOException e) {
        }
        return readStream(is).trim();
    }

    /**
     * Copies the stream into memory in chunks of up to 2048 bytes until read returns -1, then
     * decodes the bytes with the platform default charset. Both streams are closed in the finally
     * block, whether or not reading failed. An IOException while reading is printed, and the bytes
     * read before it are still returned.
     */
    private static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        byte[] buffer = new byte[2048];
        try {
            // read can return fewer bytes than the buffer holds, so each pass writes only the
            // first i bytes.
            while ((i = is.read(buffer)) != -1) {
                bo.write(buffer, 0, i);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                bo.close();
                is.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new String(bo.toByteArray());
    }

    /**
     * The caller's three strings fill the body in order for most branches. setVersion adds a fixed
     * value, and getmobilemess adds an empty one.
     */
    public static RequestTask createRequestWithThreeParams(Context context, PrefsHelper prefs, String params, String params1, String params2, int resId) {
        RequestTask request = createBaseRequest(context, prefs, resId);
        JsonParser parser = null;
        HashMap<String, String> requestParams = new HashMap<String, String>();
        switch (resId) {
            // 确认是否虚拟
            case R.string.check_virtual:
                requestParams.put("goodId", params);
                requestParams.put("customerId", params1);
                requestParams.put("phone", params2);
                request.params = requestParams;
                parser = new CheckVirtualParser();
                break;
            case R.string.couponservlet:
                requestParams.put("deviceId", params);
                requestParams.put("customerId", params1);
                requestParams.put("isLogin", params2);
                request.params = requestParams;
                parser = new CouponServletParser();
                break;
            // 加油记录
            case R.string.getgasrecord:
                requestParams.put("cardId", params);
                requestParams.put("startTime", params1);
                requestParams.put("endTime", params2);
                request.params = requestParams;
                parser = new OilRecordParser();
                break;
            case R.string.getmobilemess:
                // Here the first value goes under id rather than messType, and messType is sent as
                // an empty string. The two-string form sends messType and provinceId instead. The
                // four-string form builds this same body but reads the reply with MessageParser
                // instead of MessageListParser.
                requestParams.put("id", params);
                requestParams.put("provinceId", params1);
                requestParams.put("messType", "");
                request.params = requestParams;
                parser = new MessageListParser();
                break;
            case R.string.giftSuccess:
                requestParams.put("goodId", params);
                requestParams.put("goodName", params1);
                requestParams.put("link", params2);
                request.params = requestParams;
                parser = new PlainStringParser();
                break;
            //礼品购买接口
            case R.string.giftbuy:
                requestParams.put("cartgoodid", params);
                requestParams.put("cartgoodqty", params1);
                requestParams.put("orderId", params2);
                request.params = requestParams;
                parser = new OrderParser();
                break;
            case R.string.setVersion:
                requestParams.put("version", params);
                requestParams.put("uid", params1);
                requestParams.put("customerId", params2);
                // os is always "android", added beside the three caller values.
                requestParams.put("os", "android");
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            // 用户登录
            case R.string.user_login:
                requestParams.put("loginId", params);
                requestParams.put("loginPwd", params1);
                requestParams.put("type", params2);
                request.params = requestParams;
                parser = new UserLoginParser();
                break;
            default:
                return request;
        }
        request.parser = parser;
        return request;
    }

    /**
     * Most branches use all four strings. pwdreset and giftqtymodify use only the first three, and
     * params3 is ignored for them.
     */
    public static RequestTask createRequestWithFourParams(Context context, PrefsHelper prefs, String params, String params1, String params2, String params3, int resId) {
        RequestTask request = createBaseRequest(context, prefs, resId);
        JsonParser parser = null;
        HashMap<String, String> requestParams = new HashMap<String, String>();
        switch (resId) {
            // Same body as the varargs activate without regulations_status, so a caller that needs
            // that field must use createRequestWithArgs.
            case R.string.activate: {
                requestParams.put("loginid", params);
                requestParams.put("loginname", params1);
                requestParams.put("pwd", params2);
                requestParams.put("mobilecode", params3);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            }
            case R.string.gift_buy_good:
                requestParams.put("customerId", params);
                requestParams.put("goodId", params1);
                requestParams.put("smsCode", params2);
                requestParams.put("deposit", params3);
                request.params = requestParams;
                parser = new GiftBuyGoodParser();
                break;
            case R.string.activatecheckaccount: {
                requestParams.put("cardid", params);
                requestParams.put("idnum", params1);
                requestParams.put("realName", params2);
                requestParams.put("cellPhone", params3);
                request.params = requestParams;
                parser = new ActiveInfoParser();
                break;
            }
            // This updateaccount body sends the four values unchanged. createProfileUpdateRequest
            // sends a larger body for the same endpoint, with spaces stripped.
            case R.string.updateaccount:
                requestParams.put("phone", params);
                requestParams.put("mobile", params1);
                requestParams.put("postcode", params2);
                requestParams.put("address", params3);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            case R.string.activatenovalidate: {
                requestParams.put("loginid", params);
                requestParams.put("loginname", params1);
                requestParams.put("pwd", params2);
                requestParams.put("loginmobile", params3);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            }
            case R.string.giftlist: {
                requestParams.put("pageno", params);
                requestParams.put("goodtype", params1);
                requestParams.put("orderby", params2);
                requestParams.put("type", params3);
                request.params = requestParams;
                parser = new GiftListParser();
                break;
            }
            case R.string.giftadd: {
                requestParams.put("goodid", params);
                requestParams.put("cartgoodid", params1);
                requestParams.put("cartgoodqty", params2);
                requestParams.put("goodNum", params3);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            }
            case R.string.giftqtymodify:
                requestParams.put("cartgoodid", params);
                requestParams.put("cartgoodqty", params1);
                requestParams.put("type", params2);
                request.params = requestParams;
                parser = new ShopCarParser();
                break;
            case R.string.pwdcheckaccount:
                requestParams.put("uid", params);
                requestParams.put("idnum", params1);
                requestParams.put("realName", params2);
                requestParams.put("cellPhone", params3);
                request.params = requestParams;
                parser = new ActiveParser2();
                break;
            case R.string.pwdreset: {
                // The body takes cardid from params, pwd from params1 and code from params2. The
                // order of the puts does not matter, because the map is a HashMap.
                requestParams.put("pwd", params1);
                requestParams.put("cardid", params);
                requestParams.put("code", params2);
                request.params = requestParams;
                parser = new ActiveParser2();
                break;
            }
            case R.string.getmobilemess:
                requestParams.put("id", params);
                requestParams.put("provinceId", params1);
                requestParams.put("messType", "");
                request.params = requestParams;
                parser = new MessageParser();
                break;
            default:
                return request;
        }
        request.parser = parser;
        return request;
    }

    /**
     * 意见反馈提交
     *
     * @param context
     * @param prefs
     * @param name
     * @param email
     * @param phone
     * @param content
     * @param os_version
     * @param phone_model
     * @param sys_os_info
     * @param feedback_option
     * @param resId
     * @return
     */
    public static RequestTask createFeedbackRequest(Context context, PrefsHelper prefs, String name,
                                                    String email, String phone, String content, String os_version, String phone_model,
                                                    String sys_os_info, String feedback_option, int resId) {
        // Puts every field unchanged except os_version. Only R.string.feedback is handled; any
        // other id returns the base request without a body or parser.
        RequestTask request = createBaseRequest(context, prefs, resId);
        HashMap<String, String> requestParams = new HashMap<String, String>();
        JsonParser parser;
        switch (resId) {
            case R.string.feedback:
                requestParams.put("name", name);
                requestParams.put("email", email);
                requestParams.put("phone", phone);
                requestParams.put("content", content);
                // A fixed label is placed in front of the caller's os_version, so the server
                // receives that label followed by the version text. For example, an os_version of
                // "13" arrives as the label followed by "13".
                requestParams.put("os_version", "Android\u7248\u672c\u53f7:" + os_version);
                requestParams.put("phone_model", phone_model);
                requestParams.put("sys_os_info", sys_os_info);
                requestParams.put("feedback_option", feedback_option);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            default:
                return request;
        }

        request.parser = parser;
        return request;
    }

    /**
     * 增值资料维护
     *
     * @param context
     * @param prefs
     * @param mobile
     * @param phone
     * @param postcode
     * @param address
     * @param provinceId
     * @param cityId
     * @param districtId
     * @param gender
     * @param birthday
     * @param email
     * @param resource_id
     * @return
     */
    public static RequestTask createProfileUpdateRequest(Context context, PrefsHelper prefs, String mobile, String phone,
                                                         String postcode, String address, String provinceId, String cityId,
                                                         String districtId, String gender, String birthday, String email, int resource_id) {
        // Every string argument must be non-null, because each one is trimmed before it is stored.
        // The parser is set inside the case rather than after the switch, so the default branch
        // leaves it unset.
        RequestTask request = createBaseRequest(context, prefs, resource_id);
        HashMap<String, String> requestParams = new HashMap<String, String>();
        switch (resource_id) {
            case R.string.updateaccount:
                // Each value is trimmed and then has every space removed; for example " 138 0000
                // 1111 " becomes "13800001111". The mobile argument is sent under the key phone,
                // and the phone argument under the key mobile.
                requestParams.put("phone", mobile.trim().replace(" ", ""));
                requestParams.put("mobile", phone.trim().replace(" ", ""));
                requestParams.put("postcode", postcode.trim().replace(" ", ""));
                requestParams.put("address", address.trim().replace(" ", ""));
                requestParams.put("provinceid", provinceId.trim().replace(" ", ""));
                requestParams.put("cityid", cityId.trim().replace(" ", ""));
                requestParams.put("districtid", districtId.trim().replace(" ", ""));
                requestParams.put("gender", gender.trim().replace(" ", ""));
                requestParams.put("birthday", birthday.trim().replace(" ", ""));
                requestParams.put("email", email.trim().replace(" ", ""));
                request.params = requestParams;
                request.parser = new ActiveResponseParser();
                break;
            default:
                return request;
        }
        return request;
    }

    public static RequestTask createRescueRequest(Context context,
                                                  PrefsHelper prefs, HashMap<String, String> params, int resId) {
        // The caller's map itself becomes request.params; no copy is made here. Changes the caller
        // makes to that map afterwards therefore show up in the request.
        RequestTask request = createBaseRequest(context, prefs, resId);
        switch (resId) {
            case R.string.rescue:
                request.params = params;
                request.parser = new RescueParser();
                break;
            default:
                return request;
        }

        return request;
    }

    /**
     * Builds requests that need no caller values: almost every branch only chooses a parser and
     * sets no body. Many unrelated endpoints share RescuesParser. pushmessageexpiredpoints is the
     * only branch that also sets a body.
     */
    public static RequestTask createTypedRequest(Context context, PrefsHelper prefs, int resId) {
        RequestTask request = createBaseRequest(context, prefs, resId);
        JsonParser parser = null;
        switch (resId) {
            case R.string.orderaddress:
                parser = new OrderAddressParser();
                break;
            case R.string.accountinfo:
                parser = new AccountInfoParser();
                break;
            // 隐私条款和客服模式请求
            case R.string.appconfig_customer_service:
                parser = new AppconfigStatusParser();
                break;
            // 隐私条款和客服模式请求
            case R.string.appconfig_privacy_version:
                parser = new AppconfigStatusParser();
                break;
            // 版本更新
            case R.string.renew:
                parser = new UpdateInfosParser();
                break;
            case R.string.rescues:
                parser = new RescuesParser();
                break;
            case R.string.corporate_order_info:
                parser = new RescuesParser();
                break;
            // 安全隐私 -隐私政策规则 安卓
            case R.string.privacy_clause_android:
                parser = new RescuesParser();
                break;

            // 会员服务条款
            case R.string.service_agreement:
                parser = new RescuesParser();
                break;
            case R.string.violationenquiry:
                parser = new RescuesParser();
                break;
            case R.string.help_office_center:
                parser = new RescuesParser();
                break;
            case R.string.individual_point_warning:
                parser = new RescuesParser();
                break;
            // 折扣券
            case R.string.ordercoupon:
                parser = new RescuesParser();
                break;
            // 建议反馈
            case R.string.feedback_query:
                parser = new FeedBackOptionParser();
                break;
            case R.string.coupon:
                parser = new RescuesParser();
                break;
            // 首页
            case R.string.home_btn:
                parser = new HomeBtnParser();
                break;
            case R.string.help:
                parser = new ActiveUrlParser();
                break;
            case R.string.online_business:
                parser = new RescuesParser();
                break;

            case R.string.delall_lottery:
                parser = new RescuesParser();
                break;
            case R.string.dot_query:
                parser = new RescuesParser();
                break;
            case R.string.oilPrice: // 一键了解汽油价格
                parser = new RescuesParser();
                break;

            case R.string.regulations:
                parser = new RescuesParser();
                break;
            case R.string.regulations_info:
                parser = new RescuesParser();
                break;

            // APP启屏
            case R.string.home_kpt:
                parser = new HomeScreenParser();
                break;
            case R.string.tabImageIndex:
                parser = new FootNavigationParser();
                break;
            case R.string.ordersearch:
                parser = new TicketRecordParser();
                break;
            case R.string.user_check_user:
                parser = new CheckUserInfoExpireParser();
                break;
            // 会员信息修改
            case R.string.user_modify_info:
                parser = new RescuesParser();
                break;
            case R.string.pushmessageexpiredpoints:
                // This local map shadows nothing outside the case. It gives the request the same
                // fixed body, type "index", that createRequestWithId sends for this id.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", "index");
                request.params = params;
                parser = new ExpiredPointsParser();
                break;
            case R.string.updateloginid:
                parser = new ActiveParser();
                break;
            case R.string.personindex:
                parser = new LoginParser2();
                break;
            case R.string.good_20w_window:
                parser = new RescuesParser();
                break;
            case R.string.good_rule_window:
                parser = new RescuesParser();
                break;
            case R.string.good_info_window:
                parser = new RescuesParser();
                break;
            case R.string.gjjz_url:
                parser = new RescuesParser();
                break;
            case R.string.luckyindex:
                parser = new LotteryParser();
                break;
            // luckybuy here has no body and is read by LoginParser2. The two-string builder sends
            // goodid and qty for the same endpoint and reads the reply with ActiveResponseParser.
            case R.string.luckybuy:
                parser = new LoginParser2();
                break;
            default:
                return request;
        }
        request.parser = parser;
        return request;
    }

    /**
     * Uses a LinkedHashMap, so the body keeps its insertion order, with the fixed m or source
     * entry ahead of the caller's values. The other builders use HashMap, which has no defined
     * order. params must hold at least one value for the first four ids and at least eight for
     * wxInfo.
     */
    public static RequestTask createLinkedRequest(Context context, PrefsHelper prefs, int resId, String... params) {
        RequestTask request = createBaseRequest(context, prefs, resId);
        JsonParser parser = null;
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<String, String>();
        switch (resId) {
            // rule_query, rule_updata and regulation_updata all send customerId. They differ in
            // the action sent under m (queryStatus, updateRule or updateRegulations) and in the
            // parser.
            case R.string.rule_query:
                requestParams.put("m", "queryStatus");
                requestParams.put("customerId", params[0]);
                request.params = requestParams;
                parser = new RuleQueryParser();
                break;
            case R.string.rule_updata:
                requestParams.put("m", "updateRule");
                requestParams.put("customerId", params[0]);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            case R.string.regulation_updata:
                requestParams.put("m", "updateRegulations");
                requestParams.put("customerId", params[0]);
                request.params = requestParams;
                parser = new ActiveResponseParser();
                break;
            case R.string.wx_link:
                // The WeChat link request sends the caller's code after the fixed source "wechat".
                // Its reply is read by LinkOpenIdParser, the same parser that wxInfo uses.
                requestParams.put("source", "wechat");
                requestParams.put("code", params[0]);
                request.params = requestParams;
                parser = new LinkOpenIdParser();
                break;
            case R.string.wxInfo:
                // Positions 0 to 7 map to openid, nickname, sex, province, city, country,
                // headimgurl and unionid. The fixed source, auth and os entries sit around them in
                // insertion order.
                requestParams.put("source", "wechat");
                requestParams.put("auth", "1");
                requestParams.put("openid", params[0]);
                requestParams.put("nickname", params[1]);
                requestParams.put("sex", params[2]);
                requestParams.put("province", params[3]);
                requestParams.put("city", params[4]);
                requestParams.put("country", params[5]);
                requestParams.put("headimgurl", params[6]);
                requestParams.put("unionid", params[7]);
                requestParams.put("os", "android");
                request.params = requestParams;
                parser = new LinkOpenIdParser();
                break;
            default:
                return request;
        }
        request.parser = parser;
        return request;
    }
    /**
     * create and the createRequest overload that takes only a resource id both forward to
     * createTypedRequest and build the same request.
     */
    public static RequestTask create(Context context, PrefsHelper prefs, int resId) {
        return createTypedRequest(context, prefs, resId);
    }

    public static RequestTask createRequest(Context context, PrefsHelper prefs, int resId) {
        return createTypedRequest(context, prefs, resId);
    }

    /**
     * The createRequest overloads pick a builder by how many strings come before resId: one goes
     * to createRequestWithId, and two, three or four go to the matching builder.
     */
    public static RequestTask createRequest(Context context, PrefsHelper prefs, String params, int resId) {
        return createRequestWithId(context, prefs, params, resId);
    }

    public static RequestTask createRequest(Context context, PrefsHelper prefs, String params, String params1, int resId) {
        return createRequestWithTwoParams(context, prefs, params, params1, resId);
    }

    public static RequestTask createRequest(Context context, PrefsHelper prefs, String params, String params1,
                                            String params2, int resId) {
        return createRequestWithThreeParams(context, prefs, params, params1, params2, resId);
    }

    public static RequestTask createRequest(Context context, PrefsHelper prefs, String params, String params1,
                                            String params2, String params3, int resId) {
        return createRequestWithFourParams(context, prefs, params, params1, params2, params3, resId);
    }

    /**
     * Same as createRequest with one string and an id. The other createWithParam overload takes
     * resId first with varargs and forwards to createLinkedRequest, not to createRequestWithArgs,
     * even though the argument shapes match.
     */
    public static RequestTask createWithParam(Context context, PrefsHelper prefs, String params, int resId) {
        return createRequestWithId(context, prefs, params, resId);
    }

    public static RequestTask createWithParam(Context context, PrefsHelper prefs, int resId, String... params) {
        return createLinkedRequest(context, prefs, resId, params);
    }
}
