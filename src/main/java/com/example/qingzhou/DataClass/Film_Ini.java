/*
 * Mutable container for a category list, a list named AQY_JieKou, a search path, a play hint and
 * film_class, a list of lists of Film_Class entries. Every field is public and also has a getter
 * and setter; the lists and strings start empty.
 */
package com.example.qingzhou.DataClass;

import java.util.ArrayList;
import java.util.List;

public class Film_Ini {
    public List<String> Classify = new ArrayList<>();
    public List<String> AQY_JieKou = new ArrayList<>();
    public String Seek_Path="";
    public String Play_Hint ="";
    public List<List<Film_Class>> film_class = new ArrayList<>();


    public String getSeek_Path() {
        return Seek_Path;
    }

    public List<List<Film_Class>> getFilm_class() {
        return film_class;
    }

    /**
     * Swaps in the caller's outer list, so the field and getFilm_class expose that same object.
     */
    public void setFilm_class(List<List<Film_Class>> arr) {
        this.film_class=arr;
    }

    public void setSeek_Path(String Seek_Path) {
        this.Seek_Path=Seek_Path;
    }

    public void setPlay_Hint(String str) {
        this.Play_Hint=str;
    }

    public String getPlay_Hint() {
        return this.Play_Hint;
    }

    public List<String> getAQY_JieKou() {
        return this.AQY_JieKou;
    }

    public void setAQY_JieKou(List<String> lis) {
        this.AQY_JieKou = lis;
    }

    public void setClassify(List<String> lis) {
        this.Classify = lis;
    }

    public List<String> getClassify() {
        return this.Classify;
    }
}
