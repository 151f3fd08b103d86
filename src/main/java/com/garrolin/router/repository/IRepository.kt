/*
 * Declares a memberless marker interface that most repositories in this package implement.
 */
package com.garrolin.router.repository

interface IRepository
