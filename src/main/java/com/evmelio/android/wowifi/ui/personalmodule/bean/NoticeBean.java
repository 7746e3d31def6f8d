/*
 * Serializable holder of four public String fields, createdon, new_name, new_neirong and
 * new_tonggaoid, with no behaviour.
 */
package com.evmelio.android.wowifi.ui.personalmodule.bean;

import java.io.Serializable;

public class NoticeBean
  implements Serializable
{
  private static final long serialVersionUID = 8767025920049217257L;
  public String createdon;
  public String new_name;
  public String new_neirong;
  public String new_tonggaoid;
}
