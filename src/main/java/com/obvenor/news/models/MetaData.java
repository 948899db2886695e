/*
 * Empty class with no members; Post holds one as its metadata.
 */
package com.obvenor.news.models;

public class MetaData {
}
