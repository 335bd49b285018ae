package com.altanor.masterdata.entity;

// The delegator's MaxGroupAccess, as seen by the user acting for them
public class V_DelegatedGroupAccess extends MaxGroupAccess {
}
