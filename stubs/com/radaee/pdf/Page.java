package com.radaee.pdf;

/**
 * Stand-in for the Radaee PDF library's page (the library is not served). PdfRenderer, which does
 * the work here, exposes no annotations, so Annotation is only the type that the listener names.
 */
public class Page {
    public static class Annotation {
    }
}
