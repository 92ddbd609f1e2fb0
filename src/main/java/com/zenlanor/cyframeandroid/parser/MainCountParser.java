package com.zenlanor.cyframeandroid.parser;

/**
 * The home counters reply: its data as a map.
 */
public class MainCountParser extends FormShareListParser {
}
