package videoupload;

/** Stand-in for the Tencent VOD upload helper's TXUGCPublishTypeDef: the publish parameter, result and listener. */
public class TXUGCPublishTypeDef {

    /** What to publish: the local video file, with the upload signature from the app's server. */
    public static class TXPublishParam {
        public String signature;
        public String videoPath;
    }

    /** retCode 0 with videoURL on success; otherwise the HTTP status of a refusal, or -1 when the file or server could not be reached. */
    public static class TXPublishResult {
        public int retCode;
        public String videoURL;
    }

    /** Called on the main thread. */
    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
