/* Stand-in for the MSA OAID SDK's listener (see MdidSdkHelper): told whether ids are supported, and by whom. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
