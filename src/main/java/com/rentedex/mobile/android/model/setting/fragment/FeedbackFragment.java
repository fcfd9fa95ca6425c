/*
 * Builds a feedback form that collects text, an optional email and phone number, an optional
 * module chosen from the user's permitted menus, and picked images, then posts the form to the
 * server's feedback endpoint. Each image is uploaded as soon as it is picked, once the host
 * activity passes the picker result to setIntentData. The attachment ID the server returns is kept
 * in attIDMap under the image path, and the final POST sends only the IDs whose paths are still
 * among the thumbnails. When there is no network, or the POST throws an IOException, the content,
 * email and phone are written as text files to a per-user directory on external storage, and
 * onCreateView loads and deletes them the next time the screen opens. Network and decoding work
 * runs in AsyncTasks, and attIDMap is guarded by synchronizing on the fragment.
 */
package com.rentedex.mobile.android.model.setting.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeConstant;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.FilePart;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.MultipartEntity;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.Part;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.menu.activity.HeaderImageSelectActivity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.setting.view.LoadedImage;
import com.rentedex.mobile.android.model.setting.view.M1GridView;
import com.rentedex.mobile.android.model.setting.view.SettingImageAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 用户跟M1发送信息界面
 * 
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    private ActionBarBaseActivity baseActivity;
    private View mainView;
    private ActionBarBaseActivity.M1ActionBar actionBar;
    private ImageView cancel;
    private Button send;

    private TextView selectModule;
    private ConnectivityManager connManager;
    private EditText email;

    private EditText tel;

    /**
     * Refreshed from the ConnectivityManager by both checkNetwork and prepareAndSubmit just before
     * use, so it never holds state from an earlier screen visit.
     */
    private NetworkInfo networkInfo;
    /**
     * Stays null until the user picks an entry in the module dialog; prepareAndSubmit then sends
     * an empty module instead.
     */
    private String spinnerResult;
    // 反馈服务的路径（在所连接的服务器上）
    private static final String ACTION_UPLOAD_IMAGE = "/feedback/feedUploadManager.do";
    private static final String ACTION_USER_FEEDBACK = "/feedback/feedback/feedbackManager.xhtml";
    /**
     * The reading loop in feedback2M1Server appends a line separator after every line, which is
     * "\n" on Android, so a one-line reply "SUCCESS" becomes exactly this string.
     */
    private static final String SUCCESS = "SUCCESS\n";
    /**
     * Always ends with a file separator (see getPath), so file names can be appended by plain
     * string concatenation as isOfflineExist and loadOfflineFile do.
     */
    private String offlineDir;// 保存离线文件的目录
    private static final String FILE_EMAIL = "email.txt";
    private static final String FILE_TELE = "tele.txt";
    private static final String FILE_CONTENT = "content.txt";
    /**
     * Passed to the SettingImageAdapter constructor, and scanned by the POST to decide which
     * stored attachment IDs still belong to a visible thumbnail.
     */
    private ArrayList<LoadedImage> photos;

    private SettingImageAdapter imageAdapter;
    private ScrollView scroll;
    private M1GridView gridView;// 缩略图布局
    /**
     * Created lazily by the first successful upload; it is read and written only inside
     * synchronized (FeedbackFragment.this) blocks, because the POST reads it on a background
     * thread.
     */
    private Map<String, String> attIDMap;// 回执的附件ID，按图片路径
    /**
     * Built lazily on the first tap on the module field and then reused, so the permission list is
     * read only once per fragment.
     */
    private AlertDialog selectDialog;
    private M1EditText feedbackContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = inflater.inflate(R.layout.fragment_setting_feedback, null);

        // The host must be an ActionBarBaseActivity, otherwise this cast throws; its custom action
        // bar is cleared and refilled with a close icon and a send button.
        baseActivity = (ActionBarBaseActivity) getActivity();

        actionBar = baseActivity.getM1Bar();
        actionBar.cleanAllView();
        actionBar.showNavigation(false);
        actionBar.setHeadTextViewContent(getString(R.string.Setting_Feedback));
        cancel = actionBar.addLaftIconButton(R.drawable.ic_banner_close);
        cancel.setOnClickListener(this);

        send = actionBar.addRightButton(getString(R.string.Setting_Feedback_Send));
        send.setOnClickListener(this);
        initWidgets();
        connManager = (ConnectivityManager) baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        baseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 进入界面时隐藏输入法
        // offlineDir must be set before the isOfflineExist calls below, and initWidgets must
        // already have run, because restoring a draft writes into the widgets.
        offlineDir = getPath("feedback");

        // Each saved draft file is loaded into its field and then deleted, so a draft is restored
        // only once.
        isOfflineExist(FILE_CONTENT);
        isOfflineExist(FILE_EMAIL);
        isOfflineExist(FILE_TELE);
        return mainView;
    }

    private void initWidgets() {
        scroll = (ScrollView) mainView.findViewById(R.id.sv_setting_feedback_all);
        selectModule = (TextView) mainView.findViewById(R.id.tv_setting_feedback_module);
        selectModule.setOnClickListener(this);
        feedbackContent = (M1EditText) mainView.findViewById(R.id.cet_setting_feedback_content);
        feedbackContent.getEditText().setMovementMethod(ScrollingMovementMethod.getInstance());// 自动滚动
        // Limits the content to 500 characters; the first callback shows the limit notice when the
        // limit is reached, and the touch callback does nothing.
        feedbackContent.setContentNumber("", 500, true, new M1EditText.InterfaceEt() {

            @Override
            public void editTextTodo() {
                sendNotifacationBroad(getResources().getString(R.string.Setting_Words_Limit_500));

            }
        }, new M1EditText.InterfaceEtOnTouch() {

            @Override
            public void etTouch() {

            }
        });
        email = (EditText) mainView.findViewById(R.id.et_setting_feedback_email);
        tel = (EditText) mainView.findViewById(R.id.et_setting_feedback_tel);
        TextView uploadTV = (TextView) mainView.findViewById(R.id.tv_setting_feedback_upload);
        uploadTV.setOnClickListener(this);
        photos = new ArrayList<LoadedImage>();

        imageAdapter = new SettingImageAdapter(baseActivity, photos, notifaInterface);
    }

    private void initAlertDialog() {
        // 声明一个单选列表项的对话框

        final String[] items = getPrivilegeList().toArray(new String[]{});

        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        // 默认选择 -1
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                spinnerResult = items[which];
                dialog.cancel();
                selectModule.setText(spinnerResult);
            }
        });
        selectDialog = builder.create();
    }

    /**
     * Picks a module list by server version: version 5.1 or later uses one array, exactly "5.0.1"
     * uses a second, and every other version uses the third. The result is then filtered by
     * product tag. Tag "0" removes the Menu_BG label and tag "7" removes both Menu_BG and Menu_UC.
     */
    private String[] getModuleArray() {
        String[] moduleArray;
        if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1") >= 0) {
            moduleArray = getResources().getStringArray(R.array.setting_feedback_array_5_1);
        } else if (HttpConfigration.C_sServerversion.equals("5.0.1")) {
            moduleArray = getResources().getStringArray(R.array.setting_feedback_array_5_0_1);
        } else {
            moduleArray = getResources().getStringArray(R.array.setting_feedback_array_5_0_3);
        }

        String productType = ((M1ApplicationContext) baseActivity.getApplication()).getProductTags();
        String[] filtered;
        if ((productType != null) && productType.equals("0")) {

            // 过滤掉 Menu_BG 模块
            int index = 0;
            // Sized on the assumption that the removed label appears exactly once; for example,
            // with 10 modules the tag "7" branch allocates 8 slots.
            filtered = new String[moduleArray.length - 1];
            for (String module : moduleArray) {
                if (!module.equals(baseActivity.getString(R.string.Menu_BG))) {
                    filtered[index] = module;
                    index++;
                }
            }
            // If filtering leaves a zero-length array, the method falls back to the unfiltered
            // module list.
            if ((filtered != null) && (filtered.length > 0)) {
                return filtered;
            }
        } else if ((productType != null) && productType.equals("7")) {
            // 过滤掉 Menu_BG 和 Menu_UC 模块
            int index = 0;
            filtered = new String[moduleArray.length - 2];
            for (String module : moduleArray) {
                if (!module.equals(baseActivity.getString(R.string.Menu_BG))
                        && !module.equals(baseActivity.getString(R.string.Menu_UC))) {
                    filtered[index] = module;
                    index++;
                }
            }
            if ((filtered != null) && (filtered.length > 0)) {
                return filtered;
            }
        }
        return moduleArray;
    }

    // 获取有权限的模块并显示到意见反馈列表里
    private List<String> getPrivilegeList() {
        // Walks the RBAC service's resource list in order, skips resources without permission, and
        // maps each known resource type to its menu label. Unknown types are ignored, and two
        // resources of the same type add the label twice.
        List<String> feedbackArray = new ArrayList<String>();
        RBACControlService rbacService = (RBACControlService) M1ApplicationContext.getInstance().getM1Service(
                "rbac");
        List<MPrivilegeResource> privilegeList = rbacService.getPrivilegeResourceMList().getValue();

        int privilegeSize = privilegeList.size();
        for (int i = 0; i < privilegeSize; i++) {
            MPrivilegeResource resource = privilegeList.get(i);
            if (!resource.isHasPermissions()) {
                continue;
            }

            int type = resource.getResourceType();
            switch (type) {
            case MPrivilegeConstant.C_iMPrivilegeMenu_Col:
                feedbackArray.add(getString(R.string.Menu_Collaboration));
                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_Edoc:
                feedbackArray.add(getString(R.string.Menu_EDoc));
                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_Biz:
                feedbackArray.add(getString(R.string.Menu_BG));

                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_Archive:
                feedbackArray.add(getString(R.string.Menu_Doc));
                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_IM:
                feedbackArray.add(getString(R.string.Menu_UC));
                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_Message:
                feedbackArray.add(getString(R.string.Menu_Notification));
                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_AddressBook:
                feedbackArray.add(getString(R.string.Menu_AddressBook));
                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_StatisticalFigure:
                feedbackArray.add(getString(R.string.Menu_Statistics));
                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_News:
                feedbackArray.add(getString(R.string.Menu_News));
                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_Bulletin:
                feedbackArray.add(getString(R.string.Menu_Bulletin));
                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_Meeting:
                feedbackArray.add(getString(R.string.Menu_Meeting));
                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_Calendar:
                feedbackArray.add(getString(R.string.Menu_Schedule));
                break;
            case MPrivilegeConstant.C_iMPrivilegeMenu_SetUp:
                feedbackArray.add(getString(R.string.Login_Setting));
                break;
            default:
                break;
            }

        }
        // 其他
        feedbackArray.add(getString(R.string.setting_feedback_type_other));
        return feedbackArray;
    }

    @Override
    public void onClick(View v) {
        // The layout views are matched by ID here, while the action bar buttons are matched by
        // reference below because they are created in code.
        switch (v.getId()) {
        case R.id.tv_setting_feedback_module:
            if (selectDialog != null) {
                selectDialog.show();
            } else {
                initAlertDialog();
                selectDialog.show();
            }
            break;
        case R.id.tv_setting_feedback_upload:
            selectImage();
            break;
        }

        if (v == cancel) {
            // Asks for confirmation only when something would be lost (typed content, email, phone
            // or an added image); otherwise the activity closes at once.
            if (feedbackContent.getEtText().length() > 0 || email.getText().length() > 0 || tel.getText().length() > 0
                    || !imageAdapter.isEmpty()) {
                quitCertain();
            } else {
                baseActivity.finish();
            }

        } else if (v == send) {
            prepareAndSubmit();
        }
    }

    /**
     * The pattern needs 11 digits, the second of them 3, 5 or 8; for example "13812345678" matches
     * and "12812345678" does not. prepareAndSubmit calls this only for a non-empty value.
     */
    private boolean isMobileNO(String mobiles) {
        String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一的，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return mobiles.matches(telRegex);
        }
    }

    // 验证email的正则表达式
    private boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    // 放弃反馈确认
    private void quitCertain() {

        // OK closes the whole activity and discards the form; No only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setMessage(getString(R.string.Setting_Abandon_Feedback))
                .setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        baseActivity.finish();
                    }
                }).setNegativeButton(getString(R.string.common_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();

    }

    private void selectImage() {
        // The picker is started on the activity with request code 100, so the result reaches the
        // activity's onActivityResult, which must pass it to setIntentData.
        Intent intent = new Intent(getActivity(), HeaderImageSelectActivity.class);
        intent.putExtra("source", 2);
        baseActivity.startActivityForResult(intent, 100);
    }

    @SuppressLint("DefaultLocale")
    public void setIntentData(Intent intent) {
        // A null intent, as from a cancelled picker, is ignored.
        if (intent != null) {
            String filePath = intent.getStringExtra("path");
            // refreshSAListView assigns gridView, so it must run before the next line uses it.
            refreshSAListView(filePath);
            gridView.setVisibility(View.VISIBLE);
            // The upload starts at the same time as the thumbnail decode; the two tasks finish
            // independently.
            hostName2Address(filePath);
        }
    }

    private void refreshSAListView(String imagePath) {

        gridView = (M1GridView) mainView.findViewById(R.id.gv_setting_feedback_image);
        // The thumbnail is added later from onProgressUpdate, so the scroll below uses the grid's
        // bottom as it is laid out now.
        new AsyncLoadedImage().execute(imagePath);
        scroll.scrollTo(0, gridView.getBottom());// 查看最底端

    }

    public void refreshOnDelete(int size) {
        if (size <= 0) {
            // Hides the thumbnail grid once the reported photo count reaches zero.
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Each decoded thumbnail is added to the adapter and the adapter is set on the grid again. The
     * grid stays hidden if the adapter ends up empty.
     */
    private void addImage(LoadedImage... value) {
        for (LoadedImage image : value) {
            imageAdapter.addPhoto(image);
            imageAdapter.notifyDataSetChanged();
        }

        gridView.setAdapter(imageAdapter);

        if (imageAdapter.isEmpty()) {
            gridView.setVisibility(View.GONE);
        }
    }

    private void prepareAndSubmit() {
        String emailStr = email.getText().toString();
        String teleStr = tel.getText().toString();

        // Checks run in order and stop at the first failure: content is required, while email and
        // phone are validated only when they are not empty.
        if ((feedbackContent.getText().toString().length() == 0)) {
            sendNotifacationBroad(getString(R.string.Setting_Ente_Feedback_Content));// "请输入反馈内容！"
        } else if (!emailStr.equals("") && !isEmail(emailStr)) {
            sendNotifacationBroad(getString(R.string.Setting_Feedback_Email_Long));// 请输入正确的电子邮箱！"
        } else if (!teleStr.equals("") && !isMobileNO(teleStr)) {
            sendNotifacationBroad(getString(R.string.Setting_Feedback_Tele_Long));// "请输入正确的电话号码！"
        } else {
            // With no usable network the draft is saved to storage and no request is made; the
            // form stays open.
            if (!checkNetwork()) {// 网络异常
                sendNotifacationBroad(getString(R.string.Setting_Feedback_Network_Exception));
                saveAllFiles();
                return;
            }
            MOrgMember currentMember = ((M1ApplicationContext) getActivity().getApplication()).getCurrMember();
            String userName = currentMember.getOrgName();

            Map<String, String> map = new HashMap<String, String>();
            map.put("name", userName);
            // Missing values are sent as empty strings rather than null, because the body builder
            // calls toString on every value.
            if (spinnerResult == null) {
                map.put("m1Module", "");
            } else {
                map.put("m1Module", spinnerResult);
            }
            map.put("content", feedbackContent.getText().toString());
            map.put("contentType", String.valueOf(1));
            map.put("clientType", String.valueOf(5));

            if (emailStr.equals("")) {
                map.put("email", "");
            } else {
                map.put("email", emailStr);
            }

            if (teleStr.equals("")) {
                map.put("tel", "");
            } else {
                map.put("tel", teleStr);
            }

            map.put("deviceModel", android.os.Build.MODEL);

            map.put("osVersion", android.os.Build.VERSION.RELEASE);

            // getTypeName gives names such as "WIFI" or "MOBILE"; the value is empty when there is
            // no active network.
            networkInfo = connManager.getActiveNetworkInfo();
            String network = "";
            if (networkInfo != null) {
                network = networkInfo.getTypeName();
            }
            map.put("network", network);
            map.put("m1Version", getVersionName());

            String cName = currentMember.getAccount().getOrgName();
            if (cName == null) {
                map.put("userCompany", "");
            } else {
                map.put("userCompany", cName);
            }

            String post = currentMember.getPost().getOrgName();
            if (post != null) {
                map.put("occupation", post);
            } else {
                map.put("occupation", "");
            }

            String level = currentMember.getLevel().getOrgName();
            if (level != null) {
                map.put("jobLevel", level);
            } else {
                map.put("jobLevel", "");
            }
            map.put("ip", getLocalIpAddress());
            map.put("oaVersion", HttpConfigration.C_sClientversion);

            // Passing a Map sends the form to the feedback endpoint; a String path would instead
            // start an image upload.
            hostName2Address(map);

        }
    }

    // 检查网络是否可用
    private boolean checkNetwork() {
        // A null active network means there is no connection, so the method returns false.
        networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;

    }

    // 获取版本号
    private String getVersionName() {
        // Returns the app's versionName, or an empty string when the package lookup fails or the
        // version is null or blank.
        String versionName = "";
        PackageManager manager = baseActivity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(baseActivity.getPackageName(), 0);
            versionName = info.versionName;
            if (versionName == null || versionName.equals("")) {
                versionName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private String getLocalIpAddress() {

        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces and
            // addresses are listed, skipping IPv6. It returns an empty string when none is found
            // or the enumeration throws a SocketException.
            ArrayList<NetworkInterface> mylist = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : mylist) {
                ArrayList<InetAddress> ialist = Collections.list(ni.getInetAddresses());
                for (InetAddress address : ialist) {
                    if (!address.isLoopbackAddress()) {
                        String hostAddress = address.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(hostAddress)) {

                            return hostAddress;
                        }

                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "";
    }

    private void feedback2M1Server(final String reqUrl, final Map<String, String> paramsMap) {

        // The dialog is shown on the UI thread before the task starts and dismissed in
        // onPostExecute, whatever the result.
        final ProgressDialog dialogProgress = getProgressDialog();

        dialogProgress.show();

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialogProgress.dismiss();
                sendNotifacationBroad(result);
                // The activity closes only when the result equals the localized success text;
                // failure, timeout and unrecognized replies keep the form open.
                if (result.equals(getString(R.string.Setting_Feedback_Sucessfully))) {
                    baseActivity.finish();
                }

            }

            @Override
            protected String doInBackground(Void... args) {
                // Stays empty when the server replies with anything other than SUCCESS or FAIL, in
                // which case an empty notice is shown.
                String popTitle = "";
                HttpURLConnection url_con = null;
                try {
                    // Builds a form-encoded body: keys are written as they are, values are
                    // URL-encoded as UTF-8, and the trailing "&" is removed. For example {name: "A
                    // B"} becomes "name=A+B".
                    StringBuffer params = new StringBuffer();

                    Iterator<?> iter = paramsMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        @SuppressWarnings("unchecked")
                        Map.Entry<Object, Object> element = (Map.Entry<Object, Object>) iter.next();
                        params.append(element.getKey().toString());
                        params.append("=");
                        params.append(URLEncoder.encode(element.getValue().toString(), "utf-8"));

                        params.append("&");
                    }
                    if (params.length() > 0) {
                        params = params.deleteCharAt(params.length() - 1);
                    }

                    StringBuffer appendID = new StringBuffer();
                    // Synchronized with the upload task's onPostExecute, which may be adding IDs
                    // to attIDMap at the same time.
                    synchronized (FeedbackFragment.this) {
                        // If every thumbnail has been removed, all stored IDs are discarded.
                        if (imageAdapter.isEmpty() && attIDMap != null) {
                            attIDMap.clear();
                        }
                        // Each ID whose path is still in photos is appended followed by "|". For
                        // example, two images with IDs 17 and 42 give "&imageIDList=17|42|", in
                        // HashMap order.
                        if (attIDMap != null && attIDMap.size() != 0) {
                            appendID.append("&imageIDList=");
                            for (String key : attIDMap.keySet()) {
                                // 只发送仍在缩略图中的图片
                                for (LoadedImage photo : photos) {
                                    if (key.equals(photo.getPath())) {
                                        appendID.append(attIDMap.get(key) + "|");
                                        break;
                                    }
                                }
                            }
                        } else {
                            // The imageIDList key is always sent, with an empty value when there
                            // are no attachments.
                            appendID.append("&imageIDList=");
                        }
                    }
                    params.append(appendID);
                    url_con = (HttpURLConnection) new URL(reqUrl).openConnection();
                    url_con.setRequestMethod("POST");
                    url_con.setDoOutput(true);
                    // Writing to the output stream implicitly connects and sends the request as a
                    // POST body.
                    byte[] bytes = params.toString().getBytes();
                    url_con.getOutputStream().write(bytes, 0, bytes.length);

                    url_con.getOutputStream().flush();
                    url_con.getOutputStream().close();

                    InputStream in = url_con.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(in, "utf-8"));
                    String tempLine = rd.readLine();

                    StringBuffer tempStr = new StringBuffer();
                    String crlf = System.getProperty("line.separator");
                    while (tempLine != null) {
                        tempStr.append(tempLine);
                        tempStr.append(crlf);
                        tempLine = rd.readLine();
                    }

                    String resultFromServer = tempStr.toString();

                    if (resultFromServer.equals(SUCCESS)) {

                        popTitle = getString(R.string.Setting_Feedback_Sucessfully);
                        // After success, the trailing separator is dropped to name the draft
                        // directory. The directory's files are deleted, then the directory itself,
                        // so no stale draft is restored later.
                        String dirPath = offlineDir.substring(0, offlineDir.length() - 1);
                        File dir = new File(dirPath);
                        if (dir.exists()) {
                            File[] files = dir.listFiles();
                            for (int i = 0; i < files.length; i++) {
                                files[i].delete();

                            }
                            dir.delete();
                        }
                    } else if (resultFromServer.equals("FAIL\n")) {
                        popTitle = getString(R.string.Setting_Feedback_Failed);
                    }

                    rd.close();

                    in.close();
                } catch (IOException e) {
                    popTitle = getString(R.string.Setting_Feedback_Overtime);
                    saveAllFiles();

                    e.printStackTrace();

                } finally {
                    // The connection is released on success and on failure alike.
                    if (url_con != null) {
                        url_con.disconnect();
                    }
                }
                return popTitle;
            }
        };

        task.execute();
    }

    private ProgressDialog getProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(baseActivity);
        progressDialog.setMessage(getString(R.string.Setting_Feedback_Loding));
        progressDialog.setIndeterminate(true);
        // A cancelable dialog can be dismissed with Back, but the request keeps running and its
        // result is still shown.
        progressDialog.setCancelable(true);
        progressDialog.setTitle(getString(R.string.Setting_Feedbak_Wait));
        return progressDialog;
    }

    private String getPath(String aModuleName) {
        // Dots in the module name become directory levels, and the current member's org ID
        // separates users. For example "feedback" gives <external
        // storage>/rentedex/feedback/<orgID>/, which is created if it is missing.
        long userId = ((M1ApplicationContext) baseActivity.getApplicationContext()).getCurrMember().getOrgID();
        String sp = File.separator;

        String modulePath = aModuleName.replace(".", sp);
        String fDirStr = Environment.getExternalStorageDirectory() + sp + "rentedex" + sp + modulePath + sp + userId + sp;
        File dirpath = new File(fDirStr);
        dirpath.mkdirs();
        return fDirStr;
    }

    private void saveAllFiles() {
        // The content is always written, even when empty; email and phone files are written only
        // when those fields have text.
        saveOfflineFile(feedbackContent.getText().toString(), FILE_CONTENT);

        String strEmail = email.getText().toString();
        if (!"".equals(strEmail)) {
            saveOfflineFile(strEmail, FILE_EMAIL);
        }

        String strTele = tel.getText().toString();
        if (!"".equals(strTele)) {
            saveOfflineFile(strTele, FILE_TELE);
        }

    }

    // 如果网络异常，则将文本保存到SD卡里
    private void saveOfflineFile(String content, String fileName) {
        // Nothing is saved unless external storage is mounted. An existing file of the same name
        // is overwritten, using the platform default charset.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(offlineDir, fileName);
            FileOutputStream outStream;
            try {
                outStream = new FileOutputStream(file);
                try {
                    outStream.write(content.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    // 判断是否有离线文件
    private void isOfflineExist(String fileName) {
        // Restores the matching field from the file and then deletes the file, so each saved draft
        // is restored once.
        File file = new File(offlineDir + fileName);
        if (file != null && file.exists()) {
            if (fileName.equals(FILE_CONTENT)) {
                feedbackContent.setText(loadOfflineFile(fileName));
            } else if (fileName.equals(FILE_EMAIL)) {
                email.setText(loadOfflineFile(fileName));
            } else if (fileName.equals(FILE_TELE)) {
                tel.setText(loadOfflineFile(fileName));
            }

            file.delete();
        }

    }

    /**
     * Reads the whole file in 1024-byte chunks and decodes it with the platform default charset; a
     * missing file yields an empty string.
     */
    private String loadOfflineFile(String fileName) {
        String byte2Str = "";
        ByteArrayOutputStream byteArray_content = new ByteArrayOutputStream();
        byte[] bytes_content = new byte[1024];
        FileInputStream inputStream_content;
        try {
            inputStream_content = new FileInputStream(offlineDir + fileName);
            int length_content;
            try {
                while ((length_content = inputStream_content.read(bytes_content)) != -1) {
                    byteArray_content.write(bytes_content, 0, length_content);
                }
                byte2Str = new String(byteArray_content.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream_content.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return byte2Str;

    }

    // 上传附件
    private void uploadImage2Server(final String actionUrl4Image, final long attIDTemp, final String path) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(actionUrl4Image);
                Part[] partArray = new Part[1];
                File f = new File(path);

                // 10485760 bytes is 10 × 1024 × 1024. A larger file is not sent, and the null
                // result means no attachment ID is recorded for it.
                if (f.length() > 10485760L) {
                    // Toast 只能在主线程显示
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(baseActivity, "图片超过10M，上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    httpClient.getConnectionManager().shutdown();
                    return null;
                }
                f.length();
                String result = null;
                try {
                    // The request body is a multipart entity holding a single file part named
                    // after the file.
                    FilePart fp = new FilePart(f.getName(), f, null, "UTF-8");
                    partArray[0] = fp;

                    MultipartEntity reqEntity = new MultipartEntity(partArray);
                    httpPost.setEntity(reqEntity);

                    HttpResponse response = httpClient.execute(httpPost);

                    HttpEntity resEntity = response.getEntity();
                    if (resEntity != null) {

                        InputStream in = resEntity.getContent();
                        InputStreamReader isr = null;
                        isr = new InputStreamReader(in, "utf-8");

                        BufferedReader br = new BufferedReader(isr, 8192);
                        StringBuffer stb = new StringBuffer(10);
                        String tmp;

                        while ((tmp = br.readLine()) != null) {
                            stb.append(tmp);
                        }
                        // The response lines are joined without separators and trimmed;
                        // onPostExecute treats this text as the attachment ID.
                        result = stb.toString().trim();
                        if ("".equals(result)) {
                            CMPLog.i("tag", result);
                        }

                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The client is shut down after both successful and failed requests, releasing its
                // connections.
                httpClient.getConnectionManager().shutdown();
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // A null result (oversize file, no response entity or a caught exception), an
                // empty reply or "-1" records nothing. Any other reply is stored under the image
                // path, replacing an earlier ID for the same path.
                if (result != null) {
                    if (!"".equals(result) && !"-1".equals(result)) {
                        synchronized (FeedbackFragment.this) {
                            if (attIDMap == null) {
                                attIDMap = new HashMap<String, String>();
                            }
                            attIDMap.put(path, result);// 记录真实的附件ID
                        }
                    }
                    CMPLog.i("imageId", String.valueOf(result));
                } else {
                    CMPLog.i("imageId", "null");
                }
            }
        };
        task.execute();
    }

    /**
     * 向服务器发送反馈数据（Map）或上传图片附件（图片路径）
     * 
     * @param obj
     */
    private void hostName2Address(Object obj) {
        // Dispatches by runtime type: a Map posts the feedback form and a String is treated as an
        // image path to upload. Other objects are ignored.
        if (obj instanceof Map<?, ?>) {

            String requestUrl = M1ApplicationContext.getInstance().getBaseUrl() + ACTION_USER_FEEDBACK;
            feedback2M1Server(requestUrl, (Map<String, String>) obj);
        } else if (obj instanceof String) {
            // The current time in milliseconds is passed as the upload's attIDTemp argument.
            long imageId = System.currentTimeMillis();
            uploadImage2Server(M1ApplicationContext.getInstance().getBaseUrl() + ACTION_UPLOAD_IMAGE, imageId, (String) obj);
        }
    }

    // 异步加载图片并显示缩略图
    class AsyncLoadedImage extends AsyncTask<String, LoadedImage, Object> {
        /**
         * Decodes in two passes: the first reads only the bounds, then the image is decoded with a
         * sample size of its longer side divided by 100, at least 1. For example a 4000×3000 image
         * gives 40, which the decoder rounds down to a power of two (32), about 125×93; an 80×60
         * image gives 0, raised to 1.
         */
        @SuppressLint("NewApi")
        @Override
        protected Object doInBackground(String... path) {

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path[0], options);
                int width = options.outWidth;
                int height = options.outHeight;

                if (width > height) {
                    height = width;
                }
                int scale = height / 100;
                if (scale <= 0) {
                    scale = 1;
                }
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                Bitmap bitmap1;
                bitmap1 = BitmapFactory.decodeFile(path[0], options);
                CMPLog.i("width" + bitmap1.getWidth() + ", height" + bitmap1.getHeight());

                // extractThumbnail scales and center-crops the image to exactly 100×90, after
                // which the larger decoded bitmap is recycled to free its memory.
                Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap1, 100, 90);
                bitmap1.recycle();
                if (newBitmap != null) {
                    // publishProgress hands the thumbnail to onProgressUpdate on the UI thread,
                    // which adds it to the grid.
                    publishProgress(new LoadedImage(newBitmap, path[0]));
                }
            }

            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(LoadedImage... value) {
            addImage(value);
        }

        @Override
        protected void onPostExecute(Object result) {

        }
    }

}
