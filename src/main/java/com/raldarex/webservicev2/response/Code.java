/*
 * Error and status codes that the web service puts in a response's code field. They are plain int
 * constants, so a parsed code can be compared directly, as LoginResponseHandler does with
 * CODE_SUCCESS. Values are grouped by range: -100 to -102 for token and signature, -10xx for
 * general request faults, -12xx for email verification, -13xx for account actions, -14xx and -15xx
 * for serial numbers and products, -18xx for applications and -19xx for subscriptions. Every value
 * is distinct, and only the success code is positive.
 */
package com.raldarex.webservicev2.response;

/**
 * 错误码
 */
public final class Code {
    /**
     * The only positive value: a response counts as a success when its code equals this, and any
     * negative code below marks an error.
     */
    public static final int CODE_SUCCESS = 1;// 成功
    public static final int CODE_ERROR_SIGNATURE_VERIFICATION = -102;// 签名校验失败
    public static final int CODE_ERROR_TOKEN = -100;// 登录token错误
    public static final int CODE_ERROR_TOKEN_OVERTIME = -101;// 登录超时
    /**
     * -1 and -500 stand apart from the grouped ranges, so a test by range would not catch them;
     * compare against the constant itself.
     */
    public static final int CODE_ERROR_LOGIN = -1;// 登录失败
    public static final int CODE_ERROR_SERVER_EXCEPTION = -1000;// 服务器内部异常
    public static final int CODE_ERROR_PARAM_MISSING = -1001;// 参数缺失
    public static final int CODE_ERROR_REQUEST = -1003;// 非法请求
    public static final int CODE_ERROR_SESSION_TIME_OUT = -1002;// 状态超时
    public static final int CODE_ERROR_PARAM_REDUPLICATE = -1010;// 参数重复
    public static final int CODE_ERROR_SERVER = -500;// 服务器内部错误
    public static final int CODE_ERROR_RESET_PASSWORD = -1320;// 重置密码错误
    public static final int CODE_ERROR_MODIFY_PASSWORD = -1330;// 修改密码失败
    public static final int CODE_ERROR_MODIFY_EMAIL = -1340;// 修改邮箱错误
    /**
     * Shares its description with CODE_ERROR_MODIFY_EMAIL but has its own value, -1341, so code
     * that handles both cases has to test each constant.
     */
    public static final int CODE_ERROR_MODIFY_EMAIL2 = -1341;// 修改邮箱错误
    public static final int CODE_ERROR_MODIFY_USER_INFO = -1350;// 修改个人信息错误
    public static final int CODE_ERROR_NAME_OR_PASSWORD_LENGTH = -1301;// 用户名或密码长度不够
    public static final int CODE_ERROR_USER_EXISTS = -1302;// 该用户已注册
    public static final int CODE_ERROR_REGISTRATION = -1300;// 注册失败
    public static final int CODE_ERROR_USER_NOT_EXISTS = -1310;// 用户不存在
    public static final int CODE_ERROR_PASSWORD = -1311;// 密码错误
    public static final int CODE_ERROR_USER_DISABLE = -1312;// 该用户已禁用
    public static final int CODE_ERROR_USER_AUDITING = -1313;// 该用户未审核
    public static final int CODE_ERROR_PASSWORD_LENGTH = -1321;// 密码长度不够
    public static final int CODE_ERROR_EMAIL_FORMAT = -1200;// 邮箱格式不正确
    public static final int CODE_ERROR_VERIFICATION_CODE_SEND = -1210;// 验证码发送失败
    public static final int CODE_ERROR_JSON_EXCEPTION = -1230;// json 解析异常
    public static final int CODE_ERROR_VERIFICATION_CODE = -1220;// 验证码验证失败
    public static final int CODE_ERROR_VERIFICATION_CODE2 = -1801;// 验证码错误
    /**
     * The three email-format codes, -1200, -1802 and -1901, sit in the verification, application
     * and subscription ranges, so reacting to a bad email format means testing each of them.
     */
    public static final int CODE_ERROR_EMAIL_FORMAT2 = -1802;// 邮箱格式不正确
    public static final int CODE_ERROR_FILL_IN_INFO = -1800;// 必填信息不能为空
    public static final int CODE_ERROR_APPLICATION = -1804;// 申请错误
    public static final int CODE_ERROR_EMAIL_USED = -1803;// 邮箱已被使用
    public static final int CODE_ERROR_EMPTY_EMAIL = -1900;// 邮箱不能为空
    public static final int CODE_ERROR_EMAIL_FORMAT3 = -1901;// 邮箱格式不正确
    public static final int CODE_ERROR_REPEAT_SUBSCRIPTION = -1902;// 重复订阅
    public static final int CODE_ERROR_SUBSCRIPTION = -1903;// 订阅失败
    /**
     * The -14xx serial-number codes are declared out of numeric order and not every number is
     * taken (-1405 has no constant), so look a code up by value, not by position.
     */
    public static final int CODE_ERROR_NO_SN_PARAM = -1400;// 无SN参数
    public static final int CODE_ERROR_SN_NOT_BELONGING_TO_USER = -1401;// SN不属于当前用户
    public static final int CODE_ERROR_SN_NOT_EXISTS = -1402;// SN不存在
    public static final int CODE_ERROR_SN_UNRELATED_ORDER = -1403;// SN无关联订单
    public static final int CODE_ERROR_SN_CONFIG_EXCEPTION = -1404;// SN配置异常
    public static final int CODE_ERROR_SN_GENERATED = -1431;// SN已生成
    public static final int CODE_ERROR_NO_LANGUAGE_PARAM = -1406;// 无语言参数
    public static final int CODE_ERROR_NOT_SUPPORT_LANGUAGE = -1407;// 不支持该语言
    public static final int CODE_ERROR_PRODUCT_CODE = -1430;// 产品代码错误
    public static final int CODE_ERROR_PRODUCT_PACKAGE_UNRELATED_SOFTWARE = -1414;// 产品包裹未关联软件
    public static final int CODE_ERROR_INQUIRY_SOFT_INFO = -1421;// 查询软件信息
    public static final int CODE_ERROR_EMPTY_SOFT_ID = -1420;// 软件id不能为空
    public static final int CODE_ERROR_SN_STATUS = -1416;// SN状态错误
    public static final int CODE_ERROR_SN_ACTIVATE = -1411;// SN激活失败
    public static final int CODE_ERROR_AUTO_CHANGE_CONFIG = -1415;// 自动改变配置失败
    public static final int CODE_ERROR_DELETE_PRODUCT = -1424;// 删除产品失败
    public static final int CODE_ERROR_SN_SOLD_NOT_ACTIVATED = -1412;// SN已销售却未激活
    public static final int CODE_ERROR_SN_NOT_ACTIVATED = -1413;// SN未激活
    public static final int CODE_ERROR_SN_NOT_WRITTEN = -1410;// SN未写入
    public static final int CODE_ERROR_REGISTER_PRODUCT_EXISTS = -1409;// 已注册该产品
    public static final int CODE_ERROR_REGISTER_PRODUCT_INVALID_SN = -1408;// SN无效
    public static final int CODE_ERROR_SN_EXPIRED = -1422;// SN已过期
    public static final int CODE_ERROR_EXCEED_TEST_RESERVED_SN_SECTION = -1432;// 超出测试 SN 预留区间
    public static final int CODE_ERROR_ALL_SN_WRITTEN = -1500;// 所有 SN 均已写入
    public static final int CODE_ERROR_PARTIAL_SN_WRITTEN = -1501;// 部分 SN 已写入
    /**
     * With the limit of 100, a request for 250 serial numbers has to be split into batches of 100,
     * 100 and 50.
     */
    public static final int CODE_ERROR_REQUEST_SN_EXCEED_100 = -1433;// 申请 SN 超过 100 个，请分多次申请
    public static final int CODE_ERROR_ORDER_NOT_BOUND_TO_PRODUCT_PACKAGE = -1435;// 订单未绑定产品(包)

    public static final int CODE_ERROR_SN_GENERATION_EXCEPTION = -1434;// 生成 SN 异常

}
