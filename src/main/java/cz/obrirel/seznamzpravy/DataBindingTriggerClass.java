/*
 * Carries the @BindingBuildInfo annotation for the data binding annotation processor and has no
 * members.
 */
package cz.obrirel.seznamzpravy;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
