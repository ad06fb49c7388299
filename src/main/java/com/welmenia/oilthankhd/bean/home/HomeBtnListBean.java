/*
 * Describes one button: two int ids and two image URL strings, one for the normal state and one
 * for the selected state.
 */
package com.welmenia.oilthankhd.bean.home;

import java.io.Serializable;

public class HomeBtnListBean implements Serializable {

    private int id;// id
    /**
     * Like id, stays 0 if never set, so 0 cannot be told apart from an unset value.
     */
    private int buttonId;// 按钮图标id
    private String picUrl;// 图标链接
    private String selectedPicUrl;// 选中时图片路径

    public int getButtonId() {
        return buttonId;
    }

    public int getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSelectedPicUrl() {
        return selectedPicUrl;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSelectedPicUrl(String selectedPicUrl) {
        this.selectedPicUrl = selectedPicUrl;
    }
}
