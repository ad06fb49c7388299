package com.welmenia.oilthankhd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Outer wrapper for a home screen response: status and msg strings plus a list of
 * HomescreenInfoListBean entries, exposed only through plain accessors.
 */
public class HomeScreenBean implements Serializable {

  private String status;
  private String msg;

  /**
   * Null until setList is called; the setter stores the caller's list reference, so later changes
   * to that list show through getList.
   */
  private List<HomescreenInfoListBean> list;

  public void setStatus(String status) {
    this.status = status;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setList(List<HomescreenInfoListBean> list) {
    this.list = list;
  }

  public String getStatus() {
    return status;
  }

  public String getMsg() {
    return msg;
  }

  public List<HomescreenInfoListBean> getList() {
    return list;
  }

}
