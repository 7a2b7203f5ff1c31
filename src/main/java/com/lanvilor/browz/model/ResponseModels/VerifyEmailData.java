package com.lanvilor.browz.model.ResponseModels;

// Same keys as UserModel: it is stored as "UserData" and read back as UserModel.
public class VerifyEmailData extends UserModel {
}
