/*
 * Connects a PdfFragment's pdfView field to the PDFView with that id under the fragment's inflated
 * view, and nulls it on unbind.
 */
package edu.torrilio.mobil.tetra.ui.activity.pdf;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import edu.torrilio.mobil.tetra.R;

public class PdfFragment_ViewBinding implements Unbinder {
  private PdfFragment target;

  public PdfFragment_ViewBinding(PdfFragment target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    PdfFragment target = this.target;
    // Clearing the target first makes a second unbind fail here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
  }
}
