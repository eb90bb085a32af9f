package com.radaee.view;

/**
 * Stand-in for the Radaee PDF library's page on screen (the library is not served): only the type
 * that PDFLayoutView.PDFLayoutListener names.
 */
public class VPage {
}
