/*
 * Memberless marker interface implemented by both remote data source classes.
 */
package com.garrolin.router.source.remote

interface IRemoteDataSource {
}
