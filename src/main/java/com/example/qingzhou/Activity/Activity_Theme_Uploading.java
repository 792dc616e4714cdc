package com.example.qingzhou.Activity; public class Activity_Theme_Uploading extends androidx.appcompat.app.AppCompatActivity {}
