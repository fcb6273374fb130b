package com.valvario.mobile.gme.models;

/**
 * One entry of the pre-routing reply's Hours_* lists; nothing reads its contents yet.
 */
public class BusinessHour {
}
