/*
 * Holds a single title string; Lombok's @Data generates the accessors.
 */
package com.example.qingzhou.DataClass;

import lombok.Data;

/**
 * 影视搜索结果中的 albumDocInfo.
 */
@Data
public class AlbumDocInfo {
    private String albumTitle;  //专辑标题
}
