/*
 * Serializable row of ten public String fields and no methods; it is the element type of
 * RechargePackageBean's data list, and every value, including new_pack_pirce, is kept as text.
 */
package com.evmelio.android.wowifi.ui.personalmodule.bean;

import java.io.Serializable;

public class RechargePackageDataBean
  implements Serializable
{
  private static final long serialVersionUID = 2476583502894895279L;
  public String RowNum;
  public String createdon;
  public String new_jifei_factoryid;
  public String new_jifei_factorypackageid;
  public String new_jifei_packageid;
  public String new_jifei_packageidname;
  public String new_name;
  public String new_pack_pirce;
  public String statecode;
  public String statuscode;
}
