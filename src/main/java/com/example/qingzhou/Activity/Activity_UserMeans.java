package com.example.qingzhou.Activity; public class Activity_UserMeans extends androidx.appcompat.app.AppCompatActivity {}
