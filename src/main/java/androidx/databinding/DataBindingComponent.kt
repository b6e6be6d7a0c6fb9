// Written by hand for what the data binding compiler generates (the runtime jar leaves it out):
// this app has no binding adapters that need a component.
package androidx.databinding

interface DataBindingComponent
