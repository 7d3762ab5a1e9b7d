package com.app.quba.bean;

/**
 * The data of a coins-to-cash exchange answer (coin/exchange). The app only checks that one came
 * back, so no field is read.
 */
public class CoinConvertResult {
}
