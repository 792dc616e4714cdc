package DataForm;

import lombok.Data;

/**
 * 相册中选择的图片或视频.
 */
@Data
public class MediaMessage {
    private String path = "";   //文件路径
    private int isVideo = 0;    //1 视频 0 图片
    private long duration = 0;  //视频时长 (毫秒)
}
