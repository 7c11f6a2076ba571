package com.zalbevo.android.lms.models;

/**
 * One dashboard count row. Its caller only creates it and sets nothing.
 */
public class DashboardCount {
}
