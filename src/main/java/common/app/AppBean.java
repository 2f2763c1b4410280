/*
 * Application subclass that boots the app and holds process-wide state. onCreate checks
 * permissions, registers the IoC container and plug-ins, loads configuration, starts the push SDK
 * and prepares a bridge WebView, in that order. plugLoad installs the listener whose netCore runs
 * the GET, POST and FORM requests handed to it and wraps status and body in a Result. GET calls
 * share one OkHttpClient and send a static session cookie that a successful response can replace.
 * Static fields expose the instance, the session id, the push client id and the Http helper to the
 * rest of the app.
 */
package common.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.bluemobi.config.SysConfiguration;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.igexin.sdk.PushManager;
import com.sollerex.pc.handler.Handler_SharedPreferences;
import com.sollerex.pc.ioc.Ioc;
import com.sollerex.pc.net.IocHttpListener;
import com.sollerex.pc.net.IocListener;
import com.sollerex.pc.net.NetConfig;
import com.sollerex.pc.plug.PlugConstants;
import com.sollerex.pc.plug.login.LoginParameter;
import com.sollerex.pc.plug.net.FastHttp;
import com.sollerex.pc.plug.net.InternetConfig;
import com.sollerex.pc.plug.net.ResponseEntity;
import com.sollerex.pc.plug.photo.PhotoParameter;
import com.sollerex.pc.util.Http;
import com.zenvonor.electric.bean.InfoBean;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import common.util.LogUtil;
import common.util.permission.PermissionHelper;
import common.util.permission.PermissionUtil;
import common.view.WebViewHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppBean extends Application {
    /**
     * Assigned in onCreate only after initIoc has run, so it is still null while plug-ins and
     * configuration load.
     */
    public static AppBean appBean;

    /**
     * Cookie value sent on GET requests. Each successful GET response with a Set-Cookie header
     * replaces it. It is static, so all requests share it.
     */
    public static String session_id = "";

    public static Http<Go> http;

    /**
     * Push client id, kept only in memory, so it is lost when the process ends.
     */
    private static String cid = "";
    private static Context mContext;
    protected PermissionHelper mPermissionHelper;
    /**
     * Holds the result of checking, at startup, the dangerous permissions returned by
     * getPermissionDangerousArr.
     */
    protected String[] permissionArr;
    public static AppBean getInstance(){
        return appBean;
    }

    /**
     * User info and terminal list are held on the application instance so screens can share them
     * through the accessors below.
     */
    private InfoBean infoBean = null;
    private List<Map<String,Object>> terminalList;

    private List<String> terminalStringList;

    public void initIoc(){
        // Ioc注册
        Ioc.getIoc().init(this);
        //Plug加载
        plugLoad();
        //初始化配置文件管理
        SysConfiguration.getInstance().init(this);
    }

    //清空SharedPreferences中的数据
    public void clearData(){
        // Clears the whole "Cache" preference file that getData and setData read and write.
        Handler_SharedPreferences.ClearSharedPreferences("Cache");
    }

    public void clearLoginInfo() {
    }

    //获取SharedPreferences中的数据
    public String getData(String key){
        // Reads from the same "Cache" file; toString is called on the lookup result, so that
        // result must not be null.
        return Handler_SharedPreferences.getValueByName("Cache", key, 0).toString();
    }

    //设置SharedPreferences中的数据
    public void setData(String key,String value){
        Handler_SharedPreferences.WriteSharedPreferences("Cache", key, value);
    }

    //获取个推ID
    public String getClientID(){
        LogUtil.log("--getClientID","--clientID:"+cid);
        return cid;
    }

    //设置个推ID
    public void setClientID(String clientID) {
        LogUtil.log("--setClientID","--clientID:"+clientID);
        AppBean.cid = clientID;

    }

    /**
     * Returns an empty array here, so the startup permission check has nothing to check unless a
     * subclass overrides this.
     */
    public String[] getPermissionDangerousArr() {
        return new String[]{};
    }

    //必须在Activity加载前初始化
    @Override
    public void onCreate(){
        //权限检查
        permissionArr = PermissionUtil.checkPermissions(this, getPermissionDangerousArr());
        // Runs before super.onCreate and before appBean is set, so code reached from initIoc
        // cannot rely on getInstance.
        initIoc();
        super.onCreate();

        mContext = getApplicationContext();
        appBean = this;

        // Push SDK and WebView setup run last, after the instance has been published.
        initSdk();
        //h5页面初始化
        initWeb();

    }

    private void initSdk() {
        LogUtil.log("--appBean", "initializing sdk...");
        PushManager.getInstance().initialize(this);
    }

    private void initWeb() {
        //webView初始化
        BridgeWebView webView= WebViewHelper.getInstance().createWebView(this);
        WebViewHelper.getInstance().initWebView(webView);
    }

    //Plug加载
    public void plugLoad(){

        PlugConstants.setPlugIn(new PhotoParameter());  //相册
        PlugConstants.setPlugIn(new LoginParameter());  //登录
        // Static Http helper typed on Go, shared by the whole app.
        http = new Http<Go>(Go.class);
        // The listener field is initialized when the object is constructed, so it is already built
        // when it is registered here as the network handler.
        IocListener.newInstance().setHttpListener(listener);
    }

    /**
     * status 0 means OK and 1 means ERROR, and isOk() compares against 0. status defaults to OK;
     * a GET that throws IOException returns ERROR with object still null.
     */
    public static class Result {
        public static final int OK = 0;//请求成功
        public static final int ERROR = 1;//请求失败
        public int status = OK;//请求状态，默认值请求成功
        //请求参数
        public HashMap<String, Object> params;
        //请求结果
        public String object;
        public boolean isOk() {
            return status == OK;
        }
        @Override
        public String toString() {
            return "--Result=====\r Response ===status=" + status + "\r===object="
                    + object;
        }
    }

    /**
     * Network core used by the IoC layer, which turns a NetConfig into a Result according to the
     * request type. The OkHttpClient below is created once per listener and reused for each GET.
     */
    public IocHttpListener<Result> listener = new IocHttpListener<Result>() {
        final OkHttpClient client = new OkHttpClient();

        @Override
        public Result netCore(NetConfig config) {

            System.out.println("--发送请求request：" + config);

            // Starts as OK with the request params copied in. Only the branch chosen below changes
            // the status and body.
            Result result = new Result();
            result.params = config.getParams();
            System.out.println("--result.params:"+result.params);
            ResponseEntity responseEntity = null;

            switch (config.getType()) {
                case GET:                 //get请求
                    try {
                        // Synchronous GET: execute blocks the calling thread until the response
                        // arrives. The request sends session_id as the Cookie header plus a Path
                        // header while session_id is non-null; otherwise it sends an empty Cookie.
                        config.setCharset("UTF-8");

                        //设置        session
                        Request request = session_id != null ?
                                            new Request.Builder().url(config.getUrl()).header("Cookie",session_id).header("Path","/AppSer").build():
                                            new Request.Builder().url(config.getUrl()).header("Cookie","").build();
                        //打印
                        Headers requestHeaders = request.headers();
                        // Logs only the header names, not their values.
                        for (int i = 0; i < requestHeaders.size(); i++) {
                            System.out.println("--requestHeader:"+requestHeaders.name(i));
                        }
                        System.out.println("--Set-Cookie:"+request.headers().get("Set-Cookie"));
                        System.out.println("--Cookie:"+(request.headers().get("Cookie") != null));

                        //获取        session
                        Response oResponse = client.newCall(request).execute();
                        // Responses outside the 2xx range count as ERROR. Their body is closed
                        // unread and object stays null.
                        if (oResponse.isSuccessful()) {
                            //打印
                            Headers responseHeaders = oResponse.headers();
                            for (int i = 0; i < responseHeaders.size(); i++) {
                                System.out.println("--responseHeader:"+responseHeaders.name(i));
                            }

                            // Keeps the cookie up to the first ';'. For example, "sid=42; Path=/"
                            // gives session_id "sid=42", and a value with no ';' is kept whole.
                            String val=responseHeaders.get("Set-Cookie");
                            if(val!=null) {
                                int end = val.indexOf(";");
                                session_id = end >= 0 ? val.substring(0, end) : val;
                                LogUtil.log("--get--Result","cookie received");
                            }

                            result.status = Result.OK;
                            // Reads the body into a string, which consumes and closes it.
                            result.object = oResponse.body().string();
                        } else {
                            result.status = Result.ERROR;
                            oResponse.body().close();
                        }
                    } catch (IOException e) {
                        // On a network failure the status is ERROR, object stays null and
                        // session_id keeps its previous value.
                        e.printStackTrace();
                        result.status = Result.ERROR;
                    }
                    break;


                case POST:
                    // When the default config has cookies enabled, saving is switched on too
                    // before the post.
                    InternetConfig internetConfig = InternetConfig.defaultConfig();
                    if (internetConfig.isCookies()) {
                        internetConfig.setCookies(true);
                        internetConfig.setSave(true);
                    }

                    // POST and FORM go through FastHttp, and status and text are copied straight
                    // from its ResponseEntity.
                    responseEntity = FastHttp.post(config.getUrl(), config.getParams(), internetConfig);

                    result.status = responseEntity.getStatus();
                    result.object = responseEntity.getContentAsString();
                    break;

                case FORM:
                    //上传文件
                    ArrayList<NetConfig.UploadFile> uploadFiles = config.getFiles();
                    HashMap<String, File> files = new HashMap<>();

                    // Files are keyed by fileKey in a HashMap, so two uploads with the same key
                    // leave only the later file.
                    for (NetConfig.UploadFile file : uploadFiles) {
                        files.put(file.fileKey, file.file);
                    }
                    responseEntity = FastHttp.form(config.getUrl(),
                            config.getParams(),files);
                    result.status = responseEntity.getStatus();
                    result.object = responseEntity.getContentAsString();
                    break;

                // Any other request type returns the initial Result: status OK and object null.
                default:
                    break;
            }

            System.out.println("--返回结果result："+result);
            return result;
        }
    };

    public InfoBean getInfoBean() {
        return infoBean;
    }

    public void setInfoBean(InfoBean infoBean) {
        this.infoBean = infoBean;
    }

    public List<Map<String, Object>> getTerminalList() {
        return terminalList;
    }

    public void setTerminalList(List<Map<String, Object>> terminalList) {
        this.terminalList = terminalList;
    }

    //APP退出
    public void exitApp(){

        // Ends the app by killing its own process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        System.gc();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.restartPackage(getPackageName());

    }
}
