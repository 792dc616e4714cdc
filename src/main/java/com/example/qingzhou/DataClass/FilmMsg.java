package com.example.qingzhou.DataClass;

/**
 * 影视数据 (the items Function_Gather.AnalyisiFilm returns; it fills none yet).
 */
public class FilmMsg {
}
