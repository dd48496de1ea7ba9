/*
 * Carries the List of PendingRequest type that the TPIN screen hands to the JSON deserializer.
 */
package com.welrivel.ui.requestMoney;

import java.util.List;

import unnamed.PendingRequest;
import unnamed.TypeTokenBase;

public final class PendingRequestListType
        extends TypeTokenBase<List<PendingRequest>> {
}
