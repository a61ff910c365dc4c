/*
 * Tags the backing that a ReadableObject reports through getSourceType.
 */
package com.kakao.skeleton.json;

public enum SourceType
{
    JsonBased, 
    MapBased, 
    JsonStreamBased;
}
