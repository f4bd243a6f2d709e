package com.norvetra.animelearn.bean;

/**
 * The signed-in user, parsed by BaseActivity from the stored "loginBean" JSON. No screen reads a
 * member of it yet.
 */
public class LoginBean {
}
