package com.zenlanor.cyframeandroid.parser;

/**
 * The home banner reply: its data as a map.
 */
public class HomeImagesParser extends FormShareListParser {
}
