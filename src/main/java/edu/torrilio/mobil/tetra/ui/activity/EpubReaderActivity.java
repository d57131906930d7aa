package edu.torrilio.mobil.tetra.ui.activity;

/**
 * Declares no members and no superclass, so it adds nothing beyond Object as shown.
 */
public class EpubReaderActivity
{
}
