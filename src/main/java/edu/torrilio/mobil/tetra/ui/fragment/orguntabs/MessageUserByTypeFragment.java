/*
 * Declares an empty class with no fields or methods.
 */
package edu.torrilio.mobil.tetra.ui.fragment.orguntabs;

public class MessageUserByTypeFragment  {
}
