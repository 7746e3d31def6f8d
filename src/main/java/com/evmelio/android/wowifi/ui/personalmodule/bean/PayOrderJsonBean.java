/*
 * Serializable response wrapper with an int resultCode, info text and data preset to a default
 * PayOrderBean.
 */
package com.evmelio.android.wowifi.ui.personalmodule.bean;

import java.io.Serializable;

public class PayOrderJsonBean
  implements Serializable
{
  private static final long serialVersionUID = 7218121256938395573L;
  public PayOrderBean data = new PayOrderBean();
  public String info;
  public int resultCode;
}
