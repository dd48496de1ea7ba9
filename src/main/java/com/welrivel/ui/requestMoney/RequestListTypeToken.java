package com.welrivel.ui.requestMoney;

import java.util.List;

import unnamed.PendingRequest;
import unnamed.TypeTokenBase;

/** TypeToken wrapper for a list of PendingRequest objects. */
public final class RequestListTypeToken extends TypeTokenBase<List<PendingRequest>> {
}
