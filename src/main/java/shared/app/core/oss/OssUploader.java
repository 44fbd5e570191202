/*
 * Uploads local files to OSS. getInstance lazily builds one shared uploader from the application
 * context, reading the endpoint, the bucket and the access key pair from string resources. upload
 * sends a file asynchronously under a folder chosen by type, forwards progress, and reports the
 * object's address on success.
 */
package shared.app.core.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torlarex.lm.R;

import android.content.Context;

import java.io.File;

import app.common.App;

/**
 * 上传图片到 OSS，端点、存储桶与密钥来自资源设置
 */
public final class OssUploader {

    /** type 对应的对象目录：0 人物检查，1 交易认证 */
    private static final String[] FOLDERS = {"rpuser", "idcard"};

    private static OssUploader instance;

    private final OSSClient client;
    private final String endpoint;
    private final String bucket;

    /**
     * synchronized keeps two threads from each building an uploader on first use.
     */
    public static synchronized OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader(App.getContext());
        }
        return instance;
    }

    private OssUploader(Context context) {
        endpoint = context.getString(R.string.oss_endpoint);
        bucket = context.getString(R.string.oss_bucket);
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setHttpDnsEnable(false);
        client = new OSSClient(context, endpoint, new OSSPlainTextAKSKCredentialProvider(
                context.getString(R.string.oss_access_key_id), context.getString(R.string.oss_access_key_secret)),
                configuration);
    }

    public void upload(String path, int type, UploadCallback callback) {
        // type indexes FOLDERS, so only 0 and 1 are valid, and any other value throws
        // ArrayIndexOutOfBoundsException before a request is made. For type 0, a path ending in
        // select_7.jpg and a clock of 5000 ms give the key rpuser/5000_select_7.jpg.
        String key = FOLDERS[type] + "/" + System.currentTimeMillis() + "_" + new File(path).getName();
        PutObjectRequest request = new PutObjectRequest(bucket, key, path);
        // Every progress report is passed on as the bytes sent so far and the total bytes.
        request.setProgressCallback((r, currentSize, totalSize) -> callback.onProgress(currentSize, totalSize));
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                // The URL is the endpoint, bucket and key joined by slashes, so its form follows
                // whatever oss_endpoint holds in resources.
                callback.onSuccess(r, result, endpoint + "/" + bucket + "/" + key);
            }

            @Override
            public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                callback.onFailure(r, clientException, serviceException);
            }
        });
    }

    public interface UploadCallback {

        void onSuccess(PutObjectRequest request, PutObjectResult result, String url);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);

        void onProgress(long currentSize, long totalSize);
    }
}
