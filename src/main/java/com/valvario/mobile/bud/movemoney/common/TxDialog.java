package com.valvario.mobile.bud.movemoney.common;

public class TxDialog {
}
