// Stand-in for the maker's pay library: the order a purchase screen hands to the billing SDK.
package com.solbelor.pay;

public class PayInfo {
    public String title, description, packageName, payCode;
    public int amount, index, payType;
    public float price;
}
