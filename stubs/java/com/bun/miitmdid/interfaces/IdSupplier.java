/* Stand-in for the MSA OAID SDK's id supplier (see MdidSdkHelper): only the OAID is read. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
