/*
 * Empty final class that declares no constants or other members.
 */
package com.ixvevel.etimes.feature.showpage.core.parser;

public final class ParserConstants {
}
