/*
 * Holds one paged order-list response: result code, time, allpage and order_length as strings,
 * plus a list of OrderDetail rows. Outer fields are private behind getter/setter pairs, while
 * OrderDetail exposes public fields and also has an accessor pair for each. Nothing here parses or
 * checks values, so callers convert any numeric text themselves.
 */
package com.evmelio.android.wowifi.ui.personalmodule.bean;

import java.util.List;

public class OrderJsonBean
{
  private String allpage;
  /**
   * No default list is created, so this stays null until setData is called or a mapper fills it.
   */
  private List<OrderDetail> data;
  private String order_length;
  /**
   * Kept as a String here, unlike the int resultCode in PayOrderJsonBean and RechargePackageBean.
   */
  private String resultCode;
  private String time;

  public String getResultCode()
  {
    return this.resultCode;
  }

  public void setResultCode(String resultCode)
  {
    this.resultCode = resultCode;
  }

  public String getTime()
  {
    return this.time;
  }

  public void setTime(String time)
  {
    this.time = time;
  }

  public String getOrder_length()
  {
    return this.order_length;
  }

  public void setOrder_length(String order_length)
  {
    this.order_length = order_length;
  }

  public String getAllpage()
  {
    return this.allpage;
  }

  public void setAllpage(String allpage)
  {
    this.allpage = allpage;
  }

  /**
   * Returns the stored list itself, so changes made through it change this bean.
   */
  public List<OrderDetail> getData()
  {
    return this.data;
  }

  /**
   * Stores the given reference without copying it.
   */
  public void setData(List<OrderDetail> data)
  {
    this.data = data;
  }

  /**
   * Static nested, so rows can be created without an outer OrderJsonBean instance.
   */
  public static class OrderDetail
  {
    /**
     * Capitalised field name; its accessors are getRowNum and setRowNum.
     */
    public String RowNum;
    public String createdon;
    public String new_jifei_addtime;
    public String new_jifei_alipayid;
    public String new_jifei_cardagent;
    public String new_jifei_mobile;
    public String new_jifei_money;
    public String new_jifei_ordersum;
    public String new_jifei_packageid;
    public String new_jifei_packagetempid;
    public String new_jifei_result;
    public String new_jifei_tradeno;
    public String new_jifei_validtime;

    /**
     * Each of the thirteen fields has a plain getter/setter pair that neither validates nor
     * converts.
     */
    public String getNew_jifei_mobile()
    {
      return this.new_jifei_mobile;
    }

    public void setNew_jifei_mobile(String new_jifei_mobile)
    {
      this.new_jifei_mobile = new_jifei_mobile;
    }

    public String getCreatedon()
    {
      return this.createdon;
    }

    public void setCreatedon(String createdon)
    {
      this.createdon = createdon;
    }

    public String getNew_jifei_alipayid()
    {
      return this.new_jifei_alipayid;
    }

    public void setNew_jifei_alipayid(String new_jifei_alipayid)
    {
      this.new_jifei_alipayid = new_jifei_alipayid;
    }

    public String getNew_jifei_packagetempid()
    {
      return this.new_jifei_packagetempid;
    }

    public void setNew_jifei_packagetempid(String new_jifei_packagetempid)
    {
      this.new_jifei_packagetempid = new_jifei_packagetempid;
    }

    public String getNew_jifei_packageid()
    {
      return this.new_jifei_packageid;
    }

    public void setNew_jifei_packageid(String new_jifei_packageid)
    {
      this.new_jifei_packageid = new_jifei_packageid;
    }

    public String getNew_jifei_ordersum()
    {
      return this.new_jifei_ordersum;
    }

    public void setNew_jifei_ordersum(String new_jifei_ordersum)
    {
      this.new_jifei_ordersum = new_jifei_ordersum;
    }

    public String getNew_jifei_money()
    {
      return this.new_jifei_money;
    }

    public void setNew_jifei_money(String new_jifei_money)
    {
      this.new_jifei_money = new_jifei_money;
    }

    public String getNew_jifei_result()
    {
      return this.new_jifei_result;
    }

    public void setNew_jifei_result(String new_jifei_result)
    {
      this.new_jifei_result = new_jifei_result;
    }

    public String getNew_jifei_validtime()
    {
      return this.new_jifei_validtime;
    }

    public void setNew_jifei_validtime(String new_jifei_validtime)
    {
      this.new_jifei_validtime = new_jifei_validtime;
    }

    public String getNew_jifei_addtime()
    {
      return this.new_jifei_addtime;
    }

    public void setNew_jifei_addtime(String new_jifei_addtime)
    {
      this.new_jifei_addtime = new_jifei_addtime;
    }

    public String getNew_jifei_cardagent()
    {
      return this.new_jifei_cardagent;
    }

    public void setNew_jifei_cardagent(String new_jifei_cardagent)
    {
      this.new_jifei_cardagent = new_jifei_cardagent;
    }

    public String getNew_jifei_tradeno()
    {
      return this.new_jifei_tradeno;
    }

    public void setNew_jifei_tradeno(String new_jifei_tradeno)
    {
      this.new_jifei_tradeno = new_jifei_tradeno;
    }

    public String getRowNum()
    {
      return this.RowNum;
    }

    public void setRowNum(String rowNum)
    {
      this.RowNum = rowNum;
    }
  }
}
