/*
 * Declares an empty Dagger module that adds no bindings to the graph.
 */
package com.sellarel.jlimomapprototype.di

import dagger.Module

@Module
class OsmUtilsModule(){

}
